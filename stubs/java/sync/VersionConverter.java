// Stand-in for a simple-xml package-private internal (the label built for @Version),
// named sync.VersionConverter by ReservCallback, which builds it through this public constructor.
package sync;

import app.handler.ReservCallback;
import app.sync.Contact;
import app.sync.Version;

public final class VersionConverter implements Version {
    public final Contact contact;
    public final org.simpleframework.xml.Version label;

    /**
     * The format argument is ignored here, unlike simple-xml, which keeps it.
     */
    public VersionConverter(Contact contact, org.simpleframework.xml.Version label, ReservCallback format) {
        this.contact = contact;
        this.label = label;
    }
}
