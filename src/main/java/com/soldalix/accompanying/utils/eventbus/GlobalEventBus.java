/*
 * Wraps the default EventBus so the base screens can register every instance without checks of
 * their own. register skips objects that have no @Subscribe method, which EventBus.register would
 * reject with an exception, and also skips objects already registered. unregister skips objects
 * that are not registered.
 */
package com.soldalix.accompanying.utils.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The app's one event bus. Only objects with @Subscribe methods are registered.
 */
public class GlobalEventBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    public static void register(Object subscriber) {
        if (hasSubscribeMethod(subscriber) && !getBus().isRegistered(subscriber)) {
            getBus().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (getBus().isRegistered(subscriber)) {
            getBus().unregister(subscriber);
        }
    }

    private static boolean hasSubscribeMethod(Object subscriber) {
        // getMethods returns only public methods, inherited ones included, so a subscriber method
        // must be public to be found here.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
