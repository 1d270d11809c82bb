/*
 * Converts between delimited text and an array of componentType. read splits the text with the
 * splitter's pattern, trims each piece, converts it with itemTransform and stores it. write
 * converts each non-null element with itemTransform and joins the pieces with the same splitter,
 * so the element conversion is shared by both directions.
 */
package app.transform;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;

import org.simpleframework.xml.transform.InvalidFormatException;

public final class ArrayTransform implements Transform {
    public final ArraySplitter splitter = new ArraySplitter();
    public final Transform itemTransform;
    public final Class componentType;

    public ArrayTransform(Transform itemTransform, Class componentType) {
        this.itemTransform = itemTransform;
        this.componentType = componentType;
    }

    @Override
    public Object read(String value) throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            InvocationTargetException, MalformedURLException, InvalidFormatException {
        // Pieces are trimmed so that text like "1, 2" gives "1" and "2" and not " 2".
        String[] items = splitter.pattern.split(value);
        for (int i = 0; i < items.length; ++i) {
            if (items[i] != null) {
                items[i] = items[i].trim();
            }
        }

        int size = items.length;
        Object array = Array.newInstance(this.componentType, size);

        for (int i = 0; i < size; ++i) {
            Object item = this.itemTransform.read(items[i]);
            // A null result leaves the slot at its default: null for object arrays, zero or false
            // for primitive ones.
            if (item != null) {
                Array.set(array, i, item);
            }
        }

        return array;
    }

    @Override
    public String write(Object array) {
        int size = Array.getLength(array);
        String[] items = new String[size];

        for (int i = 0; i < size; ++i) {
            Object item = Array.get(array, i);
            // Null elements stay null in items, and join receives them that way.
            if (item != null) {
                items[i] = this.itemTransform.write(item);
            }
        }

        return this.splitter.join(items);
    }
}
