package io.sentry.internal.debugmeta;

import io.sentry.vendor.gson.stream.a_2;

import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for Sentry's JSON object writer (optimizer name c_2), written from the merged caller
 * app.dialog.ResultCallback: b is the stream writer; c writes a string, g a boolean, i a number,
 * f/d open and close an object, o writes a member name.
 */
public final class c_2 {
    public final a_2 b;

    public c_2(Writer out) {
        this.b = new a_2(out);
    }

    public c_2 c(String value) throws IOException {
        if (value == null) {
            b.i();
            return this;
        }
        b.l();
        b.c();
        b.string(value);
        return this;
    }

    public c_2 g(Boolean value) throws IOException {
        if (value == null) {
            b.i();
            return this;
        }
        b.l();
        b.c();
        b.b.write(value ? "true" : "false");
        return this;
    }

    public c_2 i(Number value) throws IOException {
        if (value == null) {
            b.i();
            return this;
        }
        b.l();
        b.c();
        // NaN and infinite values are written as printed; Sentry's vendored Gson JsonWriter throws
        // IllegalArgumentException for them unless lenient.
        b.b.write(value.toString());
        return this;
    }

    public c_2 f() throws IOException {
        b.l();
        b.c();
        b.push(3);
        b.b.write('{');
        return this;
    }

    public c_2 d() throws IOException {
        b.e(3, 5, '}');
        return this;
    }

    public c_2 o(String name) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        if (b.deferredName != null) {
            throw new IllegalStateException();
        }
        b.deferredName = name;
        return this;
    }
}
