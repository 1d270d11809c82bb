/*
 * Each call to i produces an instance; each implementation decides how.
 */
package com.google.gson.internal;

/**
 * Gson's object constructor as the merged code names it (optimizer name): i() makes a new instance.
 */
public interface j_2 {
    Object i();
}
