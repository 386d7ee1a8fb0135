/*
 * Starts the app the way the launcher does and checks that the WeChat login screen comes up with
 * its login button ready.
 */
package com.soldalix.accompanying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soldalix.accompanying.view.activity.WxLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1, and the README's start command: the launcher activity as the system starts it; prints
 * the texts the screen shows.
 */
public class AppStartTest extends AppTestSupport {

    @Test
    public void launcherShowsLoginScreen() {
        // Resolving the launch intent through the package manager tests the manifest's launcher
        // entry instead of naming the activity directly.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WxLoginActivity activity = launch(WxLoginActivity.class, launch);
        System.out.println("Screen " + activity.getClass().getSimpleName() + " shows: " + texts(activity.getWindow().getDecorView()));
        assertEquals(WxLoginActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("微信登录", text(activity, R.id.tv_wx_login_loginBtn));
        // The click target is the background view behind the label, so that view is the one
        // checked for clickability.
        assertTrue(activity.findViewById(R.id.view_wx_login_loginBtnBg).isClickable());
    }
}
