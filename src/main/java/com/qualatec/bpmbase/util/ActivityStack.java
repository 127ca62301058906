/*
 * Keeps a process-wide list of open activities in push order, so screens can be finished one at a
 * time or all at once. BaseActivity pushes each activity in onCreate and removes it on back, exit
 * and destroy. The static list is created on first push.
 */
package com.qualatec.bpmbase.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private static Stack<Activity> activities;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    private ActivityStack() {
    }

    /**
     * Does nothing for null, before any push, or for an activity not on the stack, so repeated
     * calls for one activity finish it only once through here.
     */
    public void finishActivity(Activity activity) {
        if (activity == null || activities == null) {
            return;
        }
        if (activities.contains(activity)) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public Activity getTopActivity() {
        if (activities == null) {
            return null;
        }
        return activities.empty() ? null : activities.lastElement();
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        if (activity != null) {
            activities.add(activity);
        }
    }

    public void finishAll() {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
            // finish does not remove entries, so iterating is not disturbed, and after the clear
            // each later onDestroy finds nothing to remove.
            activities.clear();
        }
    }
}
