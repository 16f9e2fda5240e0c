package testsupport;

import java.lang.reflect.Field;

import android.app.Activity;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import me.bravanex.android.devkit.act.ActivityStack;

/**
 * Before each test's Application is made: the process-wide state that a new process would not carry over from the
 * previous test in the same Robolectric sandbox. AndroidViewModelFactory keeps the first Application it was given, and
 * ActivityStack keeps the activities earlier tests left alive (a later logout would finish them).
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field factory = Class.forName("androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory")
                    .getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Activity activity : ActivityStack.getInstance().getActivity()) {
            ActivityStack.getInstance().remove(activity);
        }
    }
}
