/*
 * Invokes a static Method, using a null receiver, with the requested class and Object.class as its
 * second argument.
 */
package com.google.gson.internal;

import java.lang.reflect.Method;

/** Allocation through ObjectInputStream.newInstance (old Android, optimizer name). */
public final class m_2 extends a_2 {
    private final Method newInstance;

    public m_2(Method newInstance) {
        this.newInstance = newInstance;
    }

    @Override
    public Object i(Class c) throws Exception {
        return newInstance.invoke(null, c, Object.class);
    }
}
