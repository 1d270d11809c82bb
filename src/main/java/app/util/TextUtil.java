/*
 * Stateless static helpers for formatting and lenient parsing. Both parsers catch every exception,
 * so null, blank or malformed text gives zero instead of an error.
 */
package app.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's number and text helpers.
 */
public final class TextUtil {

    /** Current time as text, the prefix of each pay log line. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A number without trailing zeros, e.g. 2.0 -> "2", 2.50 -> "2.5". */
    public static String plainNumber(Float value) {
        // String.valueOf keeps the float's short decimal form, so 0.1f becomes "0.1" rather than
        // its long binary expansion. A null value becomes "null", and BigDecimal then throws
        // NumberFormatException.
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    /** A name with a dot is a file; anything else is a folder. */
    public static boolean isFileName(String fileName) {
        return fileName.contains(".");
    }

    /** Parses a float; blank or bad text gives 0. */
    public static float toFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /** Parses an int; blank or bad text gives 0. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
