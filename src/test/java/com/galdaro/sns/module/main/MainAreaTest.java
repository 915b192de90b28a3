package com.galdaro.sns.module.main;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galdaro.sns.AppTestBase;

import org.junit.Before;

/** A logged-out app (the bus's sticky login state included). */
public abstract class MainAreaTest extends AppTestBase {

    @Before
    public void startLoggedOut() {
        clearLoggedInUser();
    }

    protected static boolean visible(Fragment f) {
        return f.getView().getVisibility() == View.VISIBLE;
    }
}
