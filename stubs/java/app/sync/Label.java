// Stand-in for a simple-xml package-private internal that the merged classes of app.sync name
// app.sync.Label. Only the members the code uses.
package app.sync;

import java.lang.reflect.Method;

/**
 * A callback method found on a scanned class; isMap tells whether it takes exactly one Map.
 */
public final class Label {
    public final Method method;
    public final boolean isMap;

    public Label(Method method, boolean isMap) {
        this.method = method;
        this.isMap = isMap;
    }
}
