/*
 * Converts a single scalar value to and from text, with the type chosen by kind. Kinds 0 through
 * 17 each map to a type, and any value outside that range behaves as 17 (URL). Kind 0 handles
 * class names, including primitive keywords. The other kinds delegate to each type's standard
 * parse method or constructor, so malformed text surfaces as that type's own exception, such as
 * NumberFormatException. write gives forms that read of the same kind accepts.
 */
package app.transform;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Currency;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.simpleframework.xml.transform.InvalidFormatException;

public final class ScalarTransform implements Transform {
    public final int kind;

    /**
     * Kind is fixed for the object's life, so read and write always agree on the type.
     */
    public ScalarTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public Object read(String value) throws ClassNotFoundException, MalformedURLException, InvalidFormatException {
        switch (kind) {
            case 0:
                Class primitive = null;
                // Primitive keywords are matched first because a class loader cannot load them by
                // name. For example, "int" gives int.class.
                if (value.equals("byte")) {
                    primitive = byte.class;
                } else if (value.equals("short")) {
                    primitive = short.class;
                } else if (value.equals("int")) {
                    primitive = int.class;
                } else if (value.equals("long")) {
                    primitive = long.class;
                } else if (value.equals("char")) {
                    primitive = char.class;
                } else if (value.equals("float")) {
                    primitive = float.class;
                } else if (value.equals("double")) {
                    primitive = double.class;
                } else if (value.equals("boolean")) {
                    primitive = boolean.class;
                } else if (value.equals("void")) {
                    primitive = void.class;
                }

                if (primitive == null) {
                    // Other names go through the thread's context class loader, or this class's
                    // loader when none is set. An unknown name throws ClassNotFoundException.
                    ClassLoader loader = Thread.currentThread().getContextClassLoader();
                    if (loader == null) {
                        loader = ScalarTransform.class.getClassLoader();
                    }
                    return loader.loadClass(value);
                }
                return primitive;

            case 1:
                // For example, "42" gives AtomicInteger(42), and non-numeric text throws
                // NumberFormatException.
                Integer intVal = Integer.valueOf(value);
                return new AtomicInteger(intVal.intValue());

            case 2:
                Long longVal = Long.valueOf(value);
                return new AtomicLong(longVal.longValue());

            case 3:
                return new BigDecimal(value);

            case 4:
                return new BigInteger(value);

            case 5:
                return Boolean.valueOf(value);

            case 6:
                return Byte.valueOf(value);

            case 7:
                // Exactly one character is required, so "" and "ab" are both rejected.
                if (value.length() != 1) {
                    throw new InvalidFormatException("Cannot convert '%s' to a character", value);
                } else {
                    return Character.valueOf(value.charAt(0));
                }

            case 8:
                // Expects an ISO 4217 code such as "EUR"; any other text throws
                // IllegalArgumentException.
                return Currency.getInstance(value);

            case 9:
                return Double.valueOf(value);

            case 10:
                return new File(value);

            case 11:
                return Float.valueOf(value);

            case 12:
                return Integer.valueOf(value);

            case 13:
                return Long.valueOf(value);

            case 14:
                return Short.valueOf(value);

            case 15:
                return value;

            case 16:
                // TimeZone.getTimeZone returns GMT for an unknown ID instead of throwing.
                return TimeZone.getTimeZone(value);

            case 17:
            default:
                // Text that is not a valid URL throws MalformedURLException.
                return new URL(value);
        }
    }

    @Override
    public String write(Object object) {
        switch (kind) {
            case 0:
                // getName gives "int" for primitives and the binary name for other classes, which
                // read turns back into the class.
                return ((Class) object).getName();

            case 1:
                return ((AtomicInteger) object).toString();

            case 2:
                return ((AtomicLong) object).toString();

            case 3:
                return ((BigDecimal) object).toString();

            case 4:
                return ((BigInteger) object).toString();

            case 5:
                return ((Boolean) object).toString();

            case 6:
                return ((Byte) object).toString();

            case 7:
                return ((Character) object).toString();

            case 8:
                return ((Currency) object).toString();

            case 9:
                return ((Double) object).toString();

            case 10:
                // getPath returns the path exactly as it was given to File.
                return ((File) object).getPath();

            case 11:
                return ((Float) object).toString();

            case 12:
                return ((Integer) object).toString();

            case 13:
                return ((Long) object).toString();

            case 14:
                return ((Short) object).toString();

            case 15:
                return (String) object;

            case 16:
                // getID gives the identifier that getTimeZone accepts on read.
                return ((TimeZone) object).getID();

            case 17:
            default:
                return ((URL) object).toString();
        }
    }
}
