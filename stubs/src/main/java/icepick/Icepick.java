// Stand-in for Icepick (not served): saves the @State fields of an object into a Bundle and restores them,
// by reflection instead of generated code. Holds Serializable values (primitives, strings, Serializable).
package icepick;

import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.Field;

public class Icepick {

    public static void saveInstanceState(Object target, Bundle state) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(State.class)) continue;
                try {
                    field.setAccessible(true);
                    state.putSerializable(key(field), (Serializable) field.get(target));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** A null state (first start) leaves the fields as they are. */
    public static void restoreInstanceState(Object target, Bundle state) {
        if (state == null) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(State.class) || !state.containsKey(key(field))) continue;
                try {
                    field.setAccessible(true);
                    field.set(target, state.getSerializable(key(field)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static String key(Field field) {
        return "icepick." + field.getDeclaringClass().getName() + "." + field.getName();
    }
}
