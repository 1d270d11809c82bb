/*
 * Wraps a single K3DiscInfo result with a success flag; the value has a getter but no setter.
 */
package com.jaltavio.rest.kingdee;

public class K3CloudDiscInfo {
    private K3DiscInfo ReturnValue;
    private boolean Result;

    public K3DiscInfo getReturnValue() {
        return ReturnValue;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }
}
