/*
 * Covers member groups: choosing them for a member, managing the store's list, and creating or
 * renaming one. The seeded store lists 普通会员 (id 11), VIP会员 (12) and 老会员 (13) in that order, and
 * the row positions used below follow it. Outcomes are read from the activity's result code and
 * Intent, from toasts, or from the backend's group list fetched with get.
 */
package com.galdaro.sns.module.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdaro.sns.R;
import com.galdaro.sns.module.cust.bean.UserGroupBean;
import com.galdaro.sns.module.cust.ui.MemberGroupEditActivity;
import com.galdaro.sns.module.cust.ui.MemberGroupListActivity;
import com.galdaro.sns.module.cust.ui.MemberGroupListSelectActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;

public class MemberGroupTest extends CustTestBase {

    /** Unticking the only picked group is refused on 确定; 全选 returns ALL. */
    @Test
    public void pickGroupsNeedsOne() {
        MemberGroupListSelectActivity picker = open(MemberGroupListSelectActivity.class,
                new Intent().putExtra("IdListJSON", "[12]"));
        RecyclerView rv = waitForRows(picker, 3);
        // Row 1 is group 12, the only preselected one, so this click leaves nothing ticked.
        rv.getChildAt(1).performClick();
        click(picker, R.id.sure_btn);
        waitForToastShown("请至少选择一项");
        // The refusal keeps the picker open instead of finishing with an empty result.
        assertTrue(!picker.isFinishing());

        click(picker, R.id.title_right_tv);
        click(picker, R.id.sure_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // With every group ticked, the picker returns the string ALL instead of a list of ids.
        assertEquals("ALL", shadowOf(picker).getResultIntent().getStringExtra("GroupListJSON"));
    }

    /** A system group refuses changes; deleting a group takes it off the list and off its members. */
    @Test
    public void manageGroups() {
        MemberGroupListActivity screen = open(MemberGroupListActivity.class, new Intent().putExtra("Edit", true));
        RecyclerView rv = waitForRows(screen, 3);
        // Row 0 is a system group, so a tap gives this toast instead of the edit menu.
        rv.getChildAt(0).performClick();
        waitForToastShown("普通会员 不允许修改或删除");

        rv.getChildAt(1).performClick();
        // Item 0 of the row menu renames, which opens the edit screen with the group bean in
        // group_edit. Item 1 deletes.
        pickDialogItem(0);
        Intent rename = nextStarted(screen);
        assertEquals(MemberGroupEditActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("VIP会员", ((UserGroupBean) rename.getSerializableExtra("group_edit")).getGroupName());

        rv.getChildAt(2).performClick();
        pickDialogItem(1);
        waitForToastShown("删除会员分组成功");
        waitForRows(screen, 2);
        // Two groups remain, and member 3 keeps only group 11 once group 13 is removed.
        assertEquals(2, ((JSONArray) get("/api/store/user-group/list")).size());
        assertEquals("11", ((JSONObject) get("/api/store/user-info/3")).getString("groupId"));
    }

    /** An empty name is refused; a preset tag fills the name of a new group; a group is renamed. */
    @Test
    public void addAndRenameGroup() {
        MemberGroupEditActivity add = open(MemberGroupEditActivity.class, new Intent().putExtra("add", true));
        click(add, R.id.submit_btn);
        waitForToastShown("分组名称不能为空");
        ((TagFlowLayout) add.findViewById(R.id.tagFlowLayout)).getChildAt(0).performClick();
        // Tapping preset tag 0 writes its text into the name field.
        assertEquals("潜在会员", ((EditText) add.findViewById(R.id.groupName_et)).getText().toString());
        click(add, R.id.submit_btn);
        waitForToastShown("创建会员分组成功");
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        UserGroupBean vip = new UserGroupBean();
        vip.setId(12);
        vip.setGroupName("VIP会员");
        MemberGroupEditActivity edit = open(MemberGroupEditActivity.class,
                new Intent().putExtra("add", false).putExtra("group_edit", vip));
        assertEquals("修改分组名称", ((TextView) edit.findViewById(R.id.title_tv)).getText().toString());
        // clear_iv empties the name field before the new name is typed.
        click(edit, R.id.clear_iv);
        ((EditText) edit.findViewById(R.id.groupName_et)).setText("钻石会员");
        click(edit, R.id.submit_btn);
        waitForToastShown("修改会员分组名称成功");
        JSONArray groups = (JSONArray) get("/api/store/user-group/list");
        // Index 1 is group 12, renamed in place. The group created above is appended at index 3,
        // after the three seeded groups.
        assertEquals("钻石会员", groups.getJSONObject(1).getString("groupName"));
        assertEquals("潜在会员", groups.getJSONObject(3).getString("groupName"));
    }
}
