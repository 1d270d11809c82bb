/*
 * Wraps one Constructor and invokes it with no arguments on every i call. Reflective failures
 * become unchecked errors, so i declares no throws clause.
 */
package com.google.gson.internal;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Gson's default-constructor object constructor as the merged code names it (optimizer name):
 * calls the type's no-args constructor.
 */
public final class b_2 implements j_2 {
    private final Constructor constructor;

    public b_2(Constructor constructor) {
        this.constructor = constructor;
    }

    @Override
    public Object i() {
        try {
            return constructor.newInstance((Object[]) null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            // The cause is the constructor's own exception, taken out of the
            // InvocationTargetException wrapper.
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
            // An access failure is rethrown as an AssertionError, not as a RuntimeException.
            throw new AssertionError(e);
        }
    }
}
