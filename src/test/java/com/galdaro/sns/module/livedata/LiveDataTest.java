/*
 * Tests the live-stream data screens: the hub, the session history, a session's viewers, viewer
 * search, paging retry, and exporting viewers to an xlsx shared through WeChat. Data comes from
 * LiveStockApi's in-memory sessions and viewer records, which some tests extend before opening a
 * screen. Each navigation step takes the Intent a screen started and opens the next activity with
 * it. Extras such as isLastLive and LiveDataListBean are therefore what link the screens.
 */
package com.galdaro.sns.module.livedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.LiveStockApi;
import com.galdaro.sns.module.livedata.bean.LiveDataListBean;
import com.galdaro.sns.module.livedata.ui.LiveDataDetailActivity;
import com.galdaro.sns.module.livedata.ui.LiveDataDetailSearchActivity;
import com.galdaro.sns.module.livedata.ui.LiveDataHistoryActivity;
import com.galdaro.sns.module.livedata.ui.LiveDataMainActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LiveDataTest extends LiveTestBase {

    /** The hub's latest-session entry opens the newest session with its viewers and their total. */
    @Test
    public void hubOpensTheLatestSessionsViewers() {
        LiveDataMainActivity hub = open(LiveDataMainActivity.class, new Intent());
        // The hub's entry is clicked only after the latest-session data has loaded into lastData.
        TestSupport.idleUntil(() -> hub.lastData != null);
        click(hub, R.id.lastData_tv);
        Intent intent = waitForStart(hub);
        assertTrue(intent.getBooleanExtra("isLastLive", false));

        LiveDataDetailActivity detail = open(LiveDataDetailActivity.class, intent);
        // Four viewer rows match the 4人 total shown in the header.
        RecyclerView rv = waitForRows(detail, 4);
        assertEquals("春季新品直播", text(detail, R.id.title_tv));
        assertEquals("4人", text(detail, R.id.count_tv));
        assertEquals("观看人数最新合计", text(detail, R.id.countLab_tv));
        assertEquals("清风徐来", rowText(rv, 1, R.id.nickName_tv));
        assertEquals("观看90分钟", rowText(rv, 1, R.id.duration_tv));
        assertEquals("积分+9", rowText(rv, 1, R.id.integral_tv));
    }

    /** Past sessions come newest first; a row opens that session, not marked as the latest. */
    @Test
    public void historyOpensAPastSession() {
        LiveDataHistoryActivity history = open(LiveDataHistoryActivity.class, new Intent());
        RecyclerView rv = waitForRows(history, 4);
        assertEquals("春季新品直播", rowText(rv, 0, R.id.liveTitle_tv));
        assertEquals("健康讲座第一期", rowText(rv, 3, R.id.liveTitle_tv));

        rv.getChildAt(1).performClick();
        Intent intent = waitForStart(history);
        // Row 1 of the history, which lists newest first, is session 302. Opening from history
        // passes isLastLive as false.
        assertEquals(302, ((LiveDataListBean) intent.getSerializableExtra("LiveDataListBean")).getId());
        assertFalse(intent.getBooleanExtra("isLastLive", true));
    }

    /** The viewer search refuses an empty WeChat name, then finds the session's viewers by name. */
    @Test
    public void viewerSearchNeedsAWeChatName() {
        LiveDataDetailActivity detail = open(LiveDataDetailActivity.class, new Intent().putExtra("LiveDataListBean", live(301)));
        click(detail, R.id.title_right_iv);
        // The search screen is opened with the Intent the detail screen started, so it takes the
        // session from that Intent.
        LiveDataDetailSearchActivity search = open(LiveDataDetailSearchActivity.class, waitForStart(detail));

        click(search, R.id.search_tv);
        waitForToast("请输入微信名");
        type(search, R.id.title_search_et, "小鱼");
        click(search, R.id.search_tv);
        RecyclerView rv = waitForRows(search, 1);
        assertEquals("小鱼儿", rowText(rv, 0, R.id.nickName_tv));
        assertEquals("13911110002", rowText(rv, 0, R.id.mobile_tv));
    }

    /** A load-more that fails is asked for again once the network is back: past sessions, a session's viewers and a search's. */
    @Test
    public void failedLoadMoreIsAskedForAgain() {
        for (int i = 0; i < 17; i++) {
            // The LinkedHashMap copy constructor makes each entry separate from session 0, so
            // changing its id leaves the original untouched. The copies get ids 400 to 416.
            JSONObject copy = new JSONObject(new LinkedHashMap<>(LiveStockApi.lives.get(0)));
            copy.put("id", 400 + i);
            LiveStockApi.lives.add(copy);
        }
        // Four seeded sessions plus 17 copies make 21, a first page of 20 and one more row.
        loadMoreAfterAFailure(open(LiveDataHistoryActivity.class, new Intent()), 20, 21);

        // Twenty copies of 小鱼儿's viewing of session 301 raise its viewers from 4 to 24. They also
        // raise the hits for 小鱼 from 1 to 21.
        copyViews(v -> v.getIntValue("liveId") == 301 && "小鱼儿".equals(v.getString("nickName")), 20, false);
        loadMoreAfterAFailure(open(LiveDataDetailActivity.class, new Intent().putExtra("LiveDataListBean", live(301))), 20, 24);
        LiveDataDetailSearchActivity search = open(LiveDataDetailSearchActivity.class, new Intent().putExtra("LiveDataListBean", live(301)));
        type(search, R.id.title_search_et, "小鱼");
        click(search, R.id.search_tv);
        loadMoreAfterAFailure(search, 20, 21);
    }

    /** Export asks for storage first; once granted it saves the viewers as .xlsx, shares the file to WeChat and leaves no thread behind. */
    @Test
    public void exportSavesXlsxAndSharesItToWeChat() throws Exception {
        mountExternalStorage();
        // The list is cleared so that the later size check counts only this export's share.
        WXAPIFactory.sentRequests.clear();
        LiveDataDetailActivity detail = open(LiveDataDetailActivity.class, new Intent().putExtra("LiveDataListBean", live(302)));
        waitForRows(detail, 3);

        click(detail, R.id.export_tv);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请授予App读取内存权限以用于导出直播观众名单", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The later counts of one request and one file show that the declined attempt produced
        // neither.
        waitForToast("您将无法完整体验导出直播观众名单功能!");

        // The grant is made on Robolectric's application shadow, so the second click passes the
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(detail, R.id.export_tv);
        waitForToast("开始下载");
        TestSupport.idleUntil(() -> WXAPIFactory.sentRequests.size() == 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals("会员专享福利.xlsx ", req.message.title);
        // The file is shared as a content URI under the app's FileProvider authority, not as a raw
        // file path.
        assertTrue(((WXFileObject) req.message.mediaObject).filePath.startsWith("content://com.galdaro.sns.fileprovider/"));
        // The export runs on code in classes nested in LiveDataDetailActivity, whose names carry a
        // $. The test waits until no live thread has a stack frame in such a class.
        TestSupport.idleUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().startsWith(LiveDataDetailActivity.class.getName() + "$"))));

        // Exactly one live_*.xlsx should exist under sns/file in the app's external files
        // directory.
        File[] saved = new File(detail.getExternalFilesDir(null), "sns/file").listFiles((d, n) -> n.startsWith("live_") && n.endsWith(".xlsx"));
        assertEquals(1, saved.length);
        // An xlsx is a zip archive, and its first sheet's XML is read here as plain text.
        try (ZipFile xlsx = new ZipFile(saved[0])) {
            String sheet = new String(xlsx.getInputStream(xlsx.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // Session 302's export holds 张店员 and 清风徐来 but not 小鱼儿, who was seen above as a viewer
            // of session 301.
            assertTrue(sheet.contains("张店员") && sheet.contains("清风徐来") && !sheet.contains("小鱼儿"));
        }
    }
}
