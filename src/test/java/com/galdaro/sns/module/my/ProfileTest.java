/*
 * Drives the profile screens through their UI against the test backend, then checks what the
 * backend stored and what the app's cached member holds. One test edits an existing profile,
 * including an avatar uploaded from a generated album photo. The other clears the member's area,
 * address and store so the completion prompt appears, then fills the completion form through its
 * area wheels. The spin helper turns a wheel by item name, skipping the padding items the wheel
 * adds at each end, and get reads a private field by reflection.
 */
package com.galdaro.sns.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.NumberPicker;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.Db;
import com.galdaro.sns.module.my.ui.SettingActivity;
import com.galdaro.sns.module.my.ui.UserInfoActivity;
import com.galdaro.sns.module.my.ui.UserInfoCompleteActivity;
import com.wx.wheelview.widget.WheelView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends MyTestBase {

    /** New avatar from the album, name, sex (保密), birthday and address saved with the form's button; an empty name is refused first. */
    @Test
    public void editProfile() throws Exception {
        // One photo is written before the screen opens, so the picker has an item at index 0 for
        // pickPhotos(screen, 1).
        photosInAlbum(0xFF2E7D32);
        UserInfoActivity screen = open(UserInfoActivity.class);
        TestSupport.idleUntil(() -> "星河旗舰店".equals(text(screen, R.id.storeName_et)));
        assertEquals("科技园路1号", text(screen, R.id.storeAddress_et));

        click(screen, R.id.userIcon_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.album_tv).performClick();
        pickPhotos(screen, 1);
        // The uploaded URL is held only in the private avatarUrl field; the wait succeeds once it
        // points under the backend's /files/ path, that is, once the upload has finished.
        Field avatar = UserInfoActivity.class.getDeclaredField("avatarUrl");
        avatar.setAccessible(true);
        TestSupport.idleUntil(() -> String.valueOf(get(avatar, screen)).startsWith(backend.url() + "/files/"));

        // A name of a single space is refused with the empty-name toast, so blank counts as empty.
        type(screen, R.id.username_et, " ");
        click(screen, R.id.title_right_tv);
        waitForToast("姓名不能为空");
        type(screen, R.id.username_et, "李小会");
        click(screen, R.id.sex_et);
        // Item 2 of the sex dialog is 保密, which the backend stores as sex 0 (checked below).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("保密", text(screen, R.id.sex_et));
        click(screen, R.id.birthday_et);
        // The date picker's fields are found by tag; month 5 appears as 05 in the result, so
        // months are 1-based here.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("year")).setValue(1992);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("month")).setValue(5);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("day")).setValue(20);
        picker.findViewById(android.R.id.button1).performClick();
        assertEquals("1992-05-20", text(screen, R.id.birthday_et));
        type(screen, R.id.address_et, "科苑路8号");

        // update_btn is the save that reaches the backend; the screen finishes after the success
        // toast.
        click(screen, R.id.update_btn);
        waitForToast("修改成功");
        TestSupport.idleUntil(screen::isFinishing);
        Db.User saved = backend.db.userByPhone(MEMBER);
        assertEquals("李小会", saved.realName);
        assertEquals(0, saved.sex);
        assertEquals("1992-05-20", saved.birthday);
        // The stored avatar must equal the uploaded URL the screen held.
        assertEquals(get(avatar, screen), saved.avatar);
        assertEquals("科苑路8号", saved.address);
        assertEquals("李小会", MyApplication.getInstance().getUserInfo().getRealName());
        // A freshly opened screen reloads the profile and shows 保密 again, so sex 0 maps back to
        // that label.
        assertEquals("保密", text(open(UserInfoActivity.class), R.id.sex_et));
    }

    /** The prompt leads a member without a store to the completion form; the area is picked from every province and each city shows its own districts, a missing address is refused. */
    @Test
    public void completeProfileFromThePrompt() {
        // u is the backend's own user object: changing it makes the member incomplete with no area
        // or store, and the checks at the end read the same object.
        Db.User u = backend.db.userByPhone(MEMBER);
        u.isComplete = 0;
        u.areas = u.address = null;
        u.provinceId = u.cityId = u.districtId = u.storeId = 0;
        // Logging in again makes the app cache the incomplete member.
        login(MEMBER);
        SettingActivity host = open(SettingActivity.class);
        // The check returns false for the incomplete member; the prompt clicked next is the latest
        // shown dialog.
        assertFalse(MyApplication.getInstance().isLoggedInAndComplete(host));
        ShadowDialog.getLatestDialog().findViewById(R.id.complete_btn).performClick();
        // The completion form is opened from the intent the prompt started, and it is prefilled
        // with the member's name.
        UserInfoCompleteActivity screen = open(UserInfoCompleteActivity.class, nextStarted(host));
        assertEquals("李会员", text(screen, R.id.username_et));

        click(screen, R.id.area_et);
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView<?> provinces = picker.findViewById(R.id.province_wv);
        // The adapter count includes wheelSize/2 padding items at each end, so a wheel size of 5
        // gives 31 + 2 * 2 = 35.
        assertEquals(31 + 2 * (provinces.getWheelSize() / 2), provinces.getAdapter().getCount());
        spin(provinces, "四川省");
        spin(picker.findViewById(R.id.city_wv), "成都市");
        spin(picker.findViewById(R.id.district_wv), "武侯区");
        picker.findViewById(R.id.confirm_btn).performClick();
        assertEquals("四川省 成都市 武侯区", text(screen, R.id.area_et));
        // The second pick reuses the dialog and wheels captured on the first opening.
        click(screen, R.id.area_et);
        spin(provinces, "天津市");
        // Tianjin's only city, 天津市辖区, must offer its own districts, such as 蓟州区, and not the
        // Chengdu ones picked before.
        spin(picker.findViewById(R.id.city_wv), "天津市辖区");
        spin(picker.findViewById(R.id.district_wv), "蓟州区");
        picker.findViewById(R.id.confirm_btn).performClick();
        // With an area but no detailed address, the submit is refused.
        click(screen, R.id.submit_btn);
        waitForToast("详细地址不能为空");
        type(screen, R.id.address_et, "学府路9号");
        click(screen, R.id.submit_btn);
        waitForToast("修改用户资料成功");
        TestSupport.idleUntil(screen::isFinishing);
        // The picked area is stored with its codes 120000, 120100 and 120119, and the member is
        // now complete.
        assertEquals("天津市 天津市辖区 蓟州区", u.areas);
        assertEquals(120000, u.provinceId);
        assertEquals(120100, u.cityId);
        assertEquals(120119, u.districtId);
        assertEquals(1, u.isComplete);
        assertEquals(1, MyApplication.getInstance().getUserInfo().getIsComplete());
    }

    /** Turns the wheel to the item with this name. */
    private static void spin(WheelView<?> wheel, String name) {
        // pad is the number of blank items at each end of the wheel. Real items sit at adapter
        // positions pad to count - pad - 1, while setSelection takes the real index i. For
        // example, with wheel size 5, pad is 2 and adapter position 2 is selection 0.
        int pad = wheel.getWheelSize() / 2;
        for (int i = 0; i < wheel.getAdapter().getCount() - 2 * pad; i++) {
            if (name.equals(wheel.getAdapter().getItem(i + pad))) {
                wheel.setSelection(i);
                return;
            }
        }
        // Reached only when no real item has the name, so the failure names it.
        fail(name + " is not offered");
    }

    /**
     * Wraps the reflective read so that lambdas need not handle IllegalAccessException; the field
     * must already have been made accessible.
     */
    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
