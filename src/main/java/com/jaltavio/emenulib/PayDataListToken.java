/*
 * Gson type token carrying List<PayData>, so JSON lists deserialize as PayData elements.
 */
package com.jaltavio.emenulib;

import com.jaltavio.rest.guopan.PayData;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class PayDataListToken extends TypeToken<List<PayData>> {
    public PayDataListToken() {
    }
}
