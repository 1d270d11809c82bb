package io.sentry.vendor.gson.stream;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

/**
 * Stand-in for the JSON stream writer vendored in Sentry (optimizer name a_2), written from the
 * merged caller app.dialog.ResultCallback, which drives its scope stack directly: b is the output,
 * c the scope stack and d its size; l() writes a pending name, c() the separator before a value,
 * e(empty, nonempty, close) closes the current array or object, i() writes null.
 * Scopes: 1 empty array, 2 array, 3 empty object, 4 name written, 5 object, 6 empty document,
 * 7 document.
 */
public final class a_2 {
    public final Writer b;
    public int[] c = new int[32];
    public int d = 0;
    public String deferredName;

    public a_2(Writer out) {
        this.b = out;
        push(6);
    }

    public void push(int scope) {
        if (d == c.length) {
            c = Arrays.copyOf(c, d * 2);
        }
        c[d++] = scope;
    }

    public void l() throws IOException {
        if (deferredName != null) {
            int context = c[d - 1];
            if (context == 5) {
                b.write(',');
            } else if (context != 3) {
                throw new IllegalStateException("Nesting problem.");
            }
            c[d - 1] = 4;
            string(deferredName);
            deferredName = null;
        }
    }

    public void c() throws IOException {
        switch (c[d - 1]) {
            case 7:
                // Always thrown here; Gson's JsonWriter allows further top-level values when
                // lenient, which this stub cannot be set to.
                throw new IllegalStateException("JSON must have only one top-level value.");
            case 6:
                c[d - 1] = 7;
                break;
            case 1:
                c[d - 1] = 2;
                break;
            case 2:
                b.append(',');
                break;
            case 4:
                b.append(':');
                c[d - 1] = 5;
                break;
            default:
                throw new IllegalStateException("Nesting problem.");
        }
    }

    public a_2 e(int empty, int nonempty, char close) throws IOException {
        int context = c[d - 1];
        if (context != nonempty && context != empty) {
            throw new IllegalStateException("Nesting problem.");
        }
        if (deferredName != null) {
            throw new IllegalStateException("Dangling name: " + deferredName);
        }
        d--;
        b.write(close);
        return this;
    }

    public a_2 i() throws IOException {
        if (deferredName != null) {
            l();
        }
        c();
        b.write("null");
        return this;
    }

    /** Writes the text as a quoted JSON string. */
    public void string(String value) throws IOException {
        b.write('"');
        for (int k = 0; k < value.length(); k++) {
            char ch = value.charAt(k);
            if (ch == '"' || ch == '\\') {
                b.write('\\');
                b.write(ch);
            } else if (ch < 0x20 || ch == '\u2028' || ch == '\u2029') {
                // Gson's JsonWriter gives tab, newline, carriage return, backspace and form feed
                // their short escapes; here every control character becomes a four-hex-digit u
                // escape.
                b.write(String.format("\\u%04x", (int) ch));
            } else {
                b.write(ch);
            }
        }
        b.write('"');
    }
}
