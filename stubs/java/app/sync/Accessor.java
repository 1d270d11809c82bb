// Stand-in for a simple-xml package-private internal that the merged classes of app.sync name
// app.sync.Accessor. Only the members the code uses.
package app.sync;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * A declared method and its annotations.
 */
public final class Accessor {
    public final Method method;
    public final Annotation[] annotations;

    public Accessor(Method method) {
        this.method = method;
        this.annotations = method.getDeclaredAnnotations();
    }
}
