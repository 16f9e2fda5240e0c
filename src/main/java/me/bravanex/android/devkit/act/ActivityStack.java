package me.bravanex.android.devkit.act;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive in this process, oldest first.
 */
public class ActivityStack {
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return SingleHolder.INSTANCE;
    }

    public synchronized void add(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * A copy, so callers may finish activities while iterating.
     */
    public synchronized List<Activity> getActivity() {
        return new ArrayList<>(mActivities);
    }

    /**
     * Finishes every activity of the given class.
     */
    public void finish(Class<? extends Activity> clazz) {
        for (Activity activity : getActivity()) {
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private static class SingleHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }
}
