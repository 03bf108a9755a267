package com.syvitia.app.framework.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syvitia.android.weather.ui.main.model.OpenAdShowEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive in the app, oldest first. The Application registers it for the activity
 * lifecycle callbacks.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private Application application;
    /** Activities started and not stopped; back from 0 after a stop that was no configuration change, the app came back from the background. */
    private int started;
    private boolean wasInBackground;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void register(Application app) {
        application = app;
        activities.clear();
        started = 0;
        wasInBackground = false;
        app.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The most recently created activity that is still alive, or null.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every activity except those of the given class and the given one.
     */
    public void finishOthers(Class<?> keepClass, Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep && activity.getClass() != keepClass) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // the home screen shows the app-open ad on the way back
        if (started++ == 0 && wasInBackground) {
            EventBus.getDefault().post(new OpenAdShowEvent());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        wasInBackground = --started == 0 && !activity.isChangingConfigurations();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
