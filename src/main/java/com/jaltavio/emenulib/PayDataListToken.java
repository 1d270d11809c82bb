package com.jaltavio.emenulib;

import com.jaltavio.rest.guopan.PayData;

import java.util.List;

import w0.a_2;

/**
 * The subclass pins the generic type List<PayData> so Gson can read it from field b at runtime.
 */
class PayDataListToken extends a_2<List<PayData>> {
    public PayDataListToken() {
    }
}
