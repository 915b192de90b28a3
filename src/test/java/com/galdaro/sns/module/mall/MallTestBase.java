package com.galdaro.sns.module.mall;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.MallApi;

/** The mall's orders and waiting for a text. */
public abstract class MallTestBase extends AppTestBase {

    protected static void waitForText(Activity a, int id, String text) {
        TestSupport.idleUntil(() -> text.equals(text(a, id)));
    }

    protected static JSONObject order(int id) {
        for (JSONObject o : MallApi.orders) {
            if (o.getIntValue("id") == id) {
                return o;
            }
        }
        return null;
    }
}
