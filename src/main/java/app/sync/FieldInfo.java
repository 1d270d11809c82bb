/*
 * Holds a Field together with the annotations declared directly on it, read once at construction.
 */
package app.sync;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public final class FieldInfo {
    public final Annotation[] annotations;
    public final Field field;

    public FieldInfo(Field field) {
        this.annotations = field.getDeclaredAnnotations();
        field.getName();
        this.field = field;
    }
}
