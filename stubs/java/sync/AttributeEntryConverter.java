// Stand-in for a simple-xml package-private internal (the label built for @ElementList),
// named sync.AttributeEntryConverter by ReservCallback, which builds it through this public constructor.
package sync;

import app.handler.ReservCallback;
import app.sync.Contact;
import app.sync.Version;

public final class AttributeEntryConverter implements Version {
    public final Contact contact;
    public final org.simpleframework.xml.ElementList label;

    /**
     * The format argument is ignored here, unlike simple-xml, which keeps it.
     */
    public AttributeEntryConverter(Contact contact, org.simpleframework.xml.ElementList label, ReservCallback format) {
        this.contact = contact;
        this.label = label;
    }
}
