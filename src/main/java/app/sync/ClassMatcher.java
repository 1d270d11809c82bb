/*
 * Wraps a Class and an int flag so one object can act as a type test, a cast function and a type
 * source.
 */
package app.sync;

import app.function.Condition;
import app.function.Mapper;
import app.reflect.TypeAnnotation;

public final class ClassMatcher implements TypeAnnotation, Mapper, Condition {
    public final Class type;
    public final int flags;

    public ClassMatcher(Class type, int flags) {
        this.flags = flags;
        this.type = type;
    }

    public Class getType() {
        return type;
    }

    /**
     * A plain class carries no annotation.
     */
    public java.lang.annotation.Annotation getAnnotation() {
        return null;
    }

    /**
     * False for null, because isInstance rejects null.
     */
    public boolean test(Object value) {
        return this.type.isInstance(value);
    }

    /**
     * Null passes through unchanged; a non-null value of another type throws ClassCastException.
     */
    public Object apply(Object value) {
        return type.cast(value);
    }

    public String toString() {
        // Only flag 0 prints the wrapped class, for example "class java.lang.String"; any other
        // flag falls back to Object's default text.
        switch (this.flags) {
            case 0:
                return type.toString();
            default:
                return super.toString();
        }
    }
}
