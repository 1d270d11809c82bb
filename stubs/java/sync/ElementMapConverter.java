// Stand-in for a simple-xml package-private internal (the label built for @ElementMapUnion with @ElementMap entries),
// named sync.ElementMapConverter by ReservCallback, which builds it through this public constructor.
package sync;

import app.handler.ReservCallback;
import app.sync.Contact;
import app.sync.Version;

public final class ElementMapConverter implements Version {
    public final Contact contact;
    public final org.simpleframework.xml.ElementMapUnion label;
    public final org.simpleframework.xml.ElementMap entry;

    /**
     * The format argument is ignored here, unlike simple-xml, which keeps it.
     */
    public ElementMapConverter(Contact contact, org.simpleframework.xml.ElementMapUnion label, org.simpleframework.xml.ElementMap entry, ReservCallback format) {
        this.contact = contact;
        this.label = label;
        this.entry = entry;
    }
}
