/*
 * A fallback whose i always throws UnsupportedOperationException naming the class, whatever class
 * is asked for.
 */
package com.google.gson.internal;

/** No way to allocate without a constructor on this platform (optimizer name). */
public final class n_2 extends a_2 {
    @Override
    public Object i(Class c) {
        throw new UnsupportedOperationException("Cannot allocate " + c);
    }
}
