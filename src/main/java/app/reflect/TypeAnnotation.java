/*
 * Exposes an annotation together with a Class that goes with it.
 */
package app.reflect;

import java.lang.annotation.Annotation;

public interface TypeAnnotation {
    Annotation getAnnotation();

    Class getType();
}
