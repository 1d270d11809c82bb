// Stand-in for a simple-xml package-private internal (the label built for @ElementListUnion with @ElementList entries),
// named sync.AttributeListConverter by ReservCallback, which builds it through this public constructor.
package sync;

import app.handler.ReservCallback;
import app.sync.Contact;
import app.sync.Version;

public final class AttributeListConverter implements Version {
    public final Contact contact;
    public final org.simpleframework.xml.ElementListUnion label;
    public final org.simpleframework.xml.ElementList entry;

    /**
     * The format argument is ignored here, unlike simple-xml, which keeps it.
     */
    public AttributeListConverter(Contact contact, org.simpleframework.xml.ElementListUnion label, org.simpleframework.xml.ElementList entry, ReservCallback format) {
        this.contact = contact;
        this.label = label;
        this.entry = entry;
    }
}
