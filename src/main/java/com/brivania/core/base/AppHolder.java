package com.brivania.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Holds the application, its context and the game activity for the core, service and debugger
 * modules. It is filled by init, which the game calls once its activity exists; before that every
 * getter returns null.
 */
public class AppHolder {
    private static final String TAG = "FYCore";

    private static AppHolder instance;

    private Activity activity;
    private Application application;
    private Context context;
    // The activity most recently resumed; cleared when that activity is destroyed.
    private Activity resumedActivity;

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        if (instance == null) {
            instance = new AppHolder();
        }
        return instance;
    }

    /**
     * Keeps the activity and its application, and follows activity lifecycles from then on so
     * getCurrentActivity can name the activity in front.
     */
    public void init(Activity activity) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.context = activity.getApplicationContext();
        if (activity.getApplication() != null && activity.getApplication() != application) {
            activity.getApplication().registerActivityLifecycleCallbacks(new LifecycleTracker());
        }
        this.application = activity.getApplication();
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The activity given to init.
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * The resumed activity, or the activity given to init when none has resumed since.
     */
    public Activity getCurrentActivity() {
        if (resumedActivity != null) {
            return resumedActivity;
        }
        return activity;
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public String getTag() {
        return TAG;
    }

    private class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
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
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
            // The init activity is kept even when destroyed; callers still reach its context.
        }
    }
}
