/*
 * Acts only on resume: each time an activity comes to the front it replaces the shared reference,
 * so the reference points at the most recently resumed activity. Every other callback does
 * nothing.
 */
package com.jaltavio.emenupad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps DishesApp.activityRef on the activity in front, so the message poll can reach it.
 */
public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The weak reference lets a finished activity be collected; none of these callbacks clear
        // it on pause or destroy, so readers must check get() for null.
        DishesApp.activityRef = new WeakReference(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
