/*
 * Checked exception for errors carried in server messages, with optional detail text.
 */
package com.jaltavio.emenulib.main;

/***
 * 服务器消息异常
 *
 */

public class ServerMsgException extends Exception {
    public ServerMsgException() {
        super();
    }

    public ServerMsgException(String s) {
        super(s);
    }
}
