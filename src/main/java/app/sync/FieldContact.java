/*
 * Exposes a reflected Field as a Contact. Its modifiers and name are captured at construction, and
 * the field's value is read and written reflectively. Its ContactAnnotation is either the primary
 * annotation or, failing that, looked up among the declared annotations. Those annotations are
 * indexed by type into a cache the first time the lookup needs them.
 */
package app.sync;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import app.annotation.ContactAnnotation;
import org.simpleframework.xml.util.ConcurrentCache;

public final class FieldContact implements Contact {
    public final Field field;
    public final Annotation annotation;
    public final ConcurrentCache cache;
    public final Annotation[] annotations;
    public final int modifiers;
    public final String name;

    public FieldContact(Field field, Annotation annotation, Annotation[] annotations) {
        this.cache = new ConcurrentCache();
        this.modifiers = field.getModifiers();
        this.name = field.getName();
        this.annotation = annotation;
        this.field = field;
        this.annotations = annotations;
    }

    public final Annotation getAnnotation() {
        return this.annotation;
    }

    /**
     * When the primary annotation is not a ContactAnnotation, the declared annotations are indexed
     * by annotation type and the ContactAnnotation is fetched from that index.
     */
    public final Annotation getTypeAnnotation() {
        Annotation cached = this.annotation;
        Class type = cached.annotationType();
        if (ContactAnnotation.class == type) {
            return cached;
        } else {
            ConcurrentCache cache = this.cache;
            // The index is filled only while the cache is empty. An empty annotations array
            // therefore leaves it empty, and this cheap scan repeats on each call.
            if (cache.isEmpty()) {
                for (Annotation declared : this.annotations) {
                    cache.cache(declared.annotationType(), declared);
                }
            }

            return (Annotation) cache.fetch(ContactAnnotation.class);
        }
    }

    /**
     * Read-only means final and not static, so a static final constant reports false.
     */
    public final boolean isReadOnly() {
        int modifiers = this.modifiers;
        return !Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers);
    }

    /**
     * Per Field.get, target is ignored for a static field.
     */
    public final Object get(Object target) throws IllegalAccessException {
        return this.field.get(target);
    }

    public final Class getDeclaringClass() {
        return this.field.getDeclaringClass();
    }

    public final String getName() {
        return this.name;
    }

    public final Class getType() {
        return this.field.getType();
    }

    /**
     * Final fields, static or not, are skipped without error, so the value stays unchanged.
     */
    public final void setValue(Object target, Object value) throws IllegalAccessException {
        if (!Modifier.isFinal(this.modifiers)) {
            this.field.set(target, value);
        }

    }

    /**
     * Gives text such as "field 'count' private int app.Foo.count".
     */
    public final String toString() {
        String description = this.field.toString();
        return "field \'" + this.name + "\' " + description;
    }
}
