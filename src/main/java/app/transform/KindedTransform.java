/*
 * Converts text for one of three kinds, fixed when the object is built. Kind 0 turns text into an
 * array of the element class in param, kind 1 turns it into a constant of the enum class in param,
 * and kind 2 (the no-arg constructor) turns it into a Locale split on underscores. write reverses
 * each conversion, so read and write must use the same kind and param.
 */
package app.transform;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Locale;
import java.util.regex.Pattern;

import org.simpleframework.xml.transform.InvalidFormatException;

public final class KindedTransform implements Transform {
    public final Serializable param;
    public final int kind;

    /**
     * Here param holds a Class: the array element type for kind 0, or the enum type for kind 1.
     */
    public KindedTransform(Class componentType, int kind) {
        this.kind = kind;
        this.param = componentType;
    }

    public KindedTransform() {
        this.kind = 2;
        this.param = Pattern.compile("_");
    }

    @Override
    public Object read(String value) throws InvalidFormatException {
        int kind = this.kind;
        Object result = value;

        Class elementType;
        switch (kind) {
            case 0:
                char[] chars = value.toCharArray();
                Object array = chars;
                int length = chars.length;
                elementType = (Class) param;
                // For char.class the char[] is returned unchanged; otherwise each char is copied
                // into a new array of the element type. For example, "ab" with Character.class
                // gives Character[]{'a', 'b'}.
                if (elementType != char.class) {
                    array = Array.newInstance(elementType, length);
                    for (int i = 0; i < length; ++i) {
                        Array.set(array, i, chars[i]);
                    }
                }

                result = array;
                break;
            case 1:
                // Enum.valueOf needs the exact constant name and throws IllegalArgumentException
                // for any other text.
                result = Enum.valueOf((Class) param, value);
                break;
            case 2:
            default:
                String[] parts = ((Pattern) param).split(value);
                // String.split drops trailing empty strings, so only text made up entirely of
                // separators gives zero parts. For example, "_" throws here, while "" gives one
                // empty part.
                if (parts.length < 1) {
                    throw new InvalidFormatException("Invalid locale %s", value);
                } else {
                    String[] localeParts = new String[]{"", "", ""};

                    // Missing parts stay empty and parts past the third are ignored. For example,
                    // "en_US" gives Locale("en", "US", "").
                    for (int i = 0; i < 3; ++i) {
                        if (i < parts.length) {
                            localeParts[i] = parts[i];
                        }
                    }

                    result = new Locale(localeParts[0], localeParts[1], localeParts[2]);
                }
        }

        return result;
    }

    @Override
    public String write(Object value) {
        switch (kind) {
            case 0: {
                int len = Array.getLength(value);
                String result;

                // Non-char element arrays append each non-null element's text, so null elements
                // are skipped and the result can be shorter than the array.
                if ((Class) param == char.class) {
                    char[] chars = (char[]) value;
                    result = new String(chars);
                } else {
                    StringBuilder sb = new StringBuilder(len);
                    for (int i = 0; i < len; ++i) {
                        Object item = Array.get(value, i);
                        if (item != null) {
                            sb.append(item);
                        }
                    }
                    result = sb.toString();
                }
                return result;
            }

            case 1:
                return ((Enum) value).name();

            case 2:
            default:
                // Locale.toString joins its parts with underscores, the same separator read splits
                // on.
                return ((Locale) value).toString();
        }
    }
}
