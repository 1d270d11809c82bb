// Stand-in for a simple-xml package-private internal that the merged classes of app.sync name
// app.sync.Resolution. Only the members the code uses.
package app.sync;

import java.util.List;

/**
 * The values resolved for one contact.
 */
public class Resolution {
    public final List values;
    public final int size;

    public Resolution(List values) {
        this.values = values;
        this.size = values.size();
    }
}
