// Stand-in for a simple-xml package-private internal that the merged classes of app.sync name
// app.sync.Namespaces. Only the members the code uses.
package app.sync;

import java.util.ArrayList;

/**
 * The namespaces collected for a scanned class.
 */
public final class Namespaces {
    public final int kind;
    public final ArrayList values = new ArrayList();

    public Namespaces(int kind) {
        this.kind = kind;
    }
}
