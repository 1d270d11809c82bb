/*
 * An abstract allocation strategy: i takes a class, returns a new instance, and may throw any
 * checked exception.
 */
package com.google.gson.internal;

/**
 * Gson's unsafe allocator as the merged code names it (optimizer name): i(c) makes an instance of
 * c without calling a constructor. Subclasses k_2, l_2, m_2 and n_2 are its four ways.
 */
public abstract class a_2 {
    public abstract Object i(Class c) throws Exception;
}
