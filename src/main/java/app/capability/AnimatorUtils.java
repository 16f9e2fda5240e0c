/*
 * Wraps ObjectAnimator creation and start with logging, recording a stack trace whenever the
 * animation target is null so the caller can be traced later. The null case is only reported, not
 * rejected: both methods still go on to build or start the animator.
 */
package app.capability;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Log;

public class AnimatorUtils {
    public static ObjectAnimator createFloatAnimator(Object target, String propertyName, float... values) {
        Logger2.logInfo("ObjectAnimatorUtils", "ofFloat target:" + target + " propertyName:" + propertyName + "  "+values);

        // A null target is logged three ways (the Logger2 dump buffer, the platform log and a
        // Logger2 error) before ofFloat is still called with it.
        if (target == null) {
            Exception e = new Exception();
            Logger2.appendDump("target is null" + Log.getStackTraceString(e));
            Log.i("ObjectAnimatorUtils", "target is null" ,e);
            Logger2.logError("ObjectAnimatorUtils", "target is null" ,e);
        }
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }

    public static void startAnimator(Animator anim) {
        Logger2.logInfo("ObjectAnimatorUtils", "start animator" + anim);
        if (anim instanceof ObjectAnimator) {
            if (((ObjectAnimator) anim).getTarget() == null) {
                Exception e = new Exception();
                Logger2.appendDump("start target is null" + Log.getStackTraceString(e));
                Log.i("ObjectAnimatorUtils", "start target is null" , e);
                Logger2.logError("ObjectAnimatorUtils", "start target is null" ,e);
            }
        }
        anim.start();
    }
}
