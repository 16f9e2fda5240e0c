/*
 * Looks up declared methods by class name, calling Class.forName and Class.getDeclaredMethod
 * through Method handles fetched once in the static block rather than directly. If fetching any of
 * the three handles fails, isReady stays false and every lookup returns null instead of throwing.
 */
package app.capability;

import java.lang.reflect.Method;

public class ReflectUtils {
    private static Method forNameMethod;
    private static Method getDeclaredMethodMethod;
    private static Method getDeclaredFieldMethod;

    static {
        try {
            forNameMethod = Class.class.getDeclaredMethod("forName", String.class);
            getDeclaredMethodMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            getDeclaredFieldMethod = Class.class.getDeclaredMethod("getDeclaredField", String.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Method getMethod(String className, String methodName, Class[] params) {
        Method method = null;
        if (isReady()) {
            try {
                Class<?> target = (Class<?>) forNameMethod.invoke(null, className);
                // getDeclaredMethod sees only methods declared on that exact class, not inherited
                // ones; setAccessible then lifts the access check for private members.
                method = (Method) getDeclaredMethodMethod.invoke(target, methodName, params);
                method.setAccessible(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return method;
    }

    public static Object invokeMethod(Object receiver, String className, String methodName, Class[] params, Object... arguments) {
        try {
            Method method = getMethod(className, methodName, params);
            // Any failure, including an exception thrown by the invoked method, is printed and
            // becomes a null result, indistinguishable from a method that returned null.
            if (method != null) {
                return method.invoke(receiver, arguments);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isReady() {
        return forNameMethod != null && getDeclaredMethodMethod != null && getDeclaredFieldMethod != null;
    }

}
