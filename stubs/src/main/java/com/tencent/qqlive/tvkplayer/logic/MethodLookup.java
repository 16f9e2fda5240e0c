/*
 * Stand-in for the TVK video SDK internals (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had
 * here): only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.logic;

import java.lang.reflect.Method;

/**
 * Finds the public method of a class that a call with the given name and arguments would reach.
 */
public final class MethodLookup {
    private MethodLookup() {
    }

    public static Method findMethod(Class<?> clazz, String name, Object[] args) {
        int count = args == null ? 0 : args.length;
        for (Method method : clazz.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterTypes().length != count) {
                continue;
            }
            if (accepts(method.getParameterTypes(), args)) {
                return method;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(types[i]).isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
