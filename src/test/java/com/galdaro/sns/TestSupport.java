package com.galdaro.sns;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.galdaro.sns.backend.StubBackend;
import com.galdaro.sns.module.main.bean.UserBean;

import java.util.function.BooleanSupplier;

import unnamed.CareModeUtil;
import unnamed.JsonParser;

/** Shared test steps: the stand-in backend, a logged-in seeded user, waiting for replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a fresh stand-in backend and points the app (sns.baseUrl) at it. */
    public static StubBackend startBackend() {
        return StubBackend.start();
    }

    /** Logs the seeded user with this phone in as LoginActivity keeps a session: token, then user. */
    public static UserBean login(StubBackend backend, String phone) {
        CareModeUtil.saveToken(backend.db.tokenFor(phone));
        UserBean user = JsonParser.fromJson(JSON.toJSONString(backend.db.userByPhone(phone)), UserBean.class);
        MyApplication.getInstance().setUserInfo(user);
        return user;
    }

    /** Idles the main looper until the condition holds; fails after about 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
