/*
 * A mutable holder filled in place; message starts as an empty string and timeout as zero until it
 * is set.
 */
package com.jaltavio.emenulib.vo;

/**
 * A message pushed by the server's htmcx poll and how long to show it, in seconds; empty when
 * there is none.
 */
public final class ServerNotice {
    public String message = "";
    public int timeout;
}
