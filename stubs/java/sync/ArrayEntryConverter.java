// Stand-in for a simple-xml package-private internal (the label built for @ElementArray),
// named sync.ArrayEntryConverter by ReservCallback, which builds it through this public constructor.
package sync;

import app.handler.ReservCallback;
import app.sync.Contact;
import app.sync.Version;

public final class ArrayEntryConverter implements Version {
    public final Contact contact;
    public final org.simpleframework.xml.ElementArray label;

    /**
     * The format argument is ignored here, unlike simple-xml, which keeps it.
     */
    public ArrayEntryConverter(Contact contact, org.simpleframework.xml.ElementArray label, ReservCallback format) {
        this.contact = contact;
        this.label = label;
    }
}
