/*
 * Base class for the event tests. Before each test it grants camera and storage. detail() opens an
 * event's detail screen and waits until its name is shown, and event() finds an event in
 * EventApi.events by id.
 */
package com.galdaro.sns.module.activity;

import android.content.Intent;

import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.EventApi;
import com.galdaro.sns.module.activity.ui.EventDetailActivity;

import org.junit.Before;

/** Events 801-806 of store 168; camera and storage allowed. */
public abstract class EventTestBase extends AppTestBase {

    @Before
    public void allowCameraAndStorage() {
        grantCameraAndStorage();
    }

    /** The detail screen of an event, once its reply is shown. */
    protected static EventDetailActivity detail(int id) {
        // The non-empty name field is the sign that the server reply has been applied to the
        // screen.
        EventDetailActivity d = open(EventDetailActivity.class, new Intent().putExtra("activityId", id));
        TestSupport.idleUntil(() -> !text(d, R.id.name_tv).isEmpty());
        return d;
    }

    /**
     * Linear scan that returns the first event with this id, or null when none matches.
     */
    protected static EventApi.Event event(int id) {
        for (EventApi.Event e : EventApi.events) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }
}
