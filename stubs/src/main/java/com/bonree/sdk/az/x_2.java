/* Stand-in for the Bonree APM SDK's reflection helper: reads a field by name up the class chain, or null. */
package com.bonree.sdk.az;

import java.lang.reflect.Field;

public final class x_2 {
    private x_2() {
    }

    public static Object a(Object target, String fieldName) {
        for (Class<?> c = target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
