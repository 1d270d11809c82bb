/*
 * Holds one SimpleDateFormat built from the pattern given at construction.
 */
package app.transform;

import java.text.SimpleDateFormat;

public final class DateFormatHolder {
    public final SimpleDateFormat format;

    public DateFormatHolder(String pattern) {
        this.format = new SimpleDateFormat(pattern);
    }
}
