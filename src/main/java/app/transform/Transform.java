/*
 * Two-way conversion between text and objects: read parses a string and may throw class-loading,
 * reflection, URL or format errors, and write renders the object back to text.
 */
package app.transform;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;

import org.simpleframework.xml.transform.InvalidFormatException;

public interface Transform {
    Object read(String value) throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            InvocationTargetException, MalformedURLException, InvalidFormatException;
    String write(Object value);
}
