// Stand-in for a simple-xml package-private internal (the label built for @ElementUnion with @Element entries),
// named sync.ElementListConverter by ReservCallback, which builds it through this public constructor.
package sync;

import app.handler.ReservCallback;
import app.sync.Contact;
import app.sync.Version;

public final class ElementListConverter implements Version {
    public final Contact contact;
    public final org.simpleframework.xml.ElementUnion label;
    public final org.simpleframework.xml.Element entry;

    /**
     * The format argument is ignored here, unlike simple-xml, which keeps it.
     */
    public ElementListConverter(Contact contact, org.simpleframework.xml.ElementUnion label, org.simpleframework.xml.Element entry, ReservCallback format) {
        this.contact = contact;
        this.label = label;
        this.entry = entry;
    }
}
