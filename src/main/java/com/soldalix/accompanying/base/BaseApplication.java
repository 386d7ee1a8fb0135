package com.soldalix.accompanying.base;

import android.app.Application;

import com.soldalix.accompanying.utils.UiUtils;

/**
 * The app's Application: hands its context to UiUtils before any screen starts.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UiUtils.init(this);
    }
}
