/*
 * Stores a receiver and its allocateInstance Method, and invokes that method on the receiver with
 * the requested class. Any invocation failure propagates to the caller.
 */
package com.google.gson.internal;

import java.lang.reflect.Method;

/** Allocation through sun.misc.Unsafe.allocateInstance (optimizer name). */
public final class k_2 extends a_2 {
    private final Object unsafe;
    private final Method allocateInstance;

    public k_2(Object unsafe, Method allocateInstance) {
        this.unsafe = unsafe;
        this.allocateInstance = allocateInstance;
    }

    @Override
    public Object i(Class c) throws Exception {
        return allocateInstance.invoke(unsafe, c);
    }
}
