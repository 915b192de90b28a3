package com.galdaro.sns.module.cust;

import com.alibaba.fastjson.JSON;
import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.Db;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** The store staff 13800000001 (store 168) logged in. */
public abstract class CustTestBase extends AppTestBase {

    @Before
    public void logInStaff() {
        login(STAFF);
    }

    /** Waits until a toast with this text has been shown, even if a later one covers it. */
    protected static void waitForToastShown(String text) {
        try {
            TestSupport.idleUntil(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\" not shown; last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The data of the backend's reply to a GET as the staff. */
    protected Object get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
            c.setRequestProperty("X-Authorization", "Bearer " + backend.db.tokenFor(STAFF));
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("data");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Adds that many approved, complete members named 新会员1.. to store 168. */
    protected List<Db.User> addMembers(int count) {
        List<Db.User> added = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Db.User u = new Db.User();
            u.id = backend.db.nextId();
            u.storeId = 168;
            u.isCheck = 1;
            u.isComplete = 1;
            u.realName = "新会员" + i;
            u.phone = u.username = String.valueOf(13900000000L + i);
            u.createTime = u.updateTime = Db.now();
            backend.db.users.add(u);
            added.add(u);
        }
        return added;
    }
}
