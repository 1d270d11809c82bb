// Stand-in for a simple-xml package-private internal (the label built for @Element),
// named sync.ElementEntryConverter by ReservCallback, which builds it through this public constructor.
package sync;

import app.handler.ReservCallback;
import app.sync.Contact;
import app.sync.Version;

public final class ElementEntryConverter implements Version {
    public final Contact contact;
    public final org.simpleframework.xml.Element label;

    /**
     * The format argument is ignored here, unlike simple-xml, which keeps it.
     */
    public ElementEntryConverter(Contact contact, org.simpleframework.xml.Element label, ReservCallback format) {
        this.contact = contact;
        this.label = label;
    }
}
