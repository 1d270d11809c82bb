/*
 * Invokes a static Method, using a null receiver, with the requested class and the stored
 * constructor id. Reflection failures propagate to the caller.
 */
package com.google.gson.internal;

import java.lang.reflect.Method;

/** Allocation through ObjectStreamClass.newInstance (Android, optimizer name). */
public final class l_2 extends a_2 {
    private final int constructorId;
    private final Method newInstance;

    public l_2(int constructorId, Method newInstance) {
        this.constructorId = constructorId;
        this.newInstance = newInstance;
    }

    @Override
    public Object i(Class c) throws Exception {
        return newInstance.invoke(null, c, constructorId);
    }
}
