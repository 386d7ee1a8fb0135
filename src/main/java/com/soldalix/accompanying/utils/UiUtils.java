/*
 * Static resource helpers that all read one stored context. UiUtils.init must run first, because
 * every method here uses that context.
 */
package com.soldalix.accompanying.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resources through the Application's context, which BaseApplication hands in at start.
 */
public class UiUtils {

    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context, so no activity is held by the static field.
        sContext = context.getApplicationContext();
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(sContext, resId);
    }

    public static int dip2px(float dip) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: at density 2.75, 10 dp
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dip * sContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
