package com.galdaro.sns.module.livedata;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.main.ui.MainActivity;

import org.junit.Test;

public class LiveTabTest extends LiveTestBase {

    /** The main screen's live tab lists the store's sessions, newest first; every store's after a logout, the store's again after a login. */
    @Test
    public void liveTabListsTheSessions() {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.live_rb);
        View tab = main.getSupportFragmentManager().findFragmentByTag("liveFragment").getView();
        RecyclerView rv = waitForRows(tab, 4);
        assertEquals("春季新品直播", rowText(rv, 0, R.id.liveTitle_tv));
        assertEquals("时长60分钟", rowText(rv, 1, R.id.duration_tv));

        clearLoggedInUser();
        waitForRows(tab, 5);
        login(STAFF);
        waitForRows(tab, 4);
    }
}
