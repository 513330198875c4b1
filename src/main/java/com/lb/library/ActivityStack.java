package com.lb.library;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first. Activities add themselves when created and remove
 * themselves when destroyed (see BaseActivity).
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        mActivities.add(activity);
    }

    public void remove(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * A copy, so callers may finish activities while walking it.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(mActivities);
    }
}
