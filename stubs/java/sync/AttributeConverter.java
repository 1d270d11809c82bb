// Stand-in for a simple-xml package-private internal (the label built for @Attribute),
// named sync.AttributeConverter by ReservCallback, which builds it through this public constructor.
package sync;

import app.handler.ReservCallback;
import app.sync.Contact;
import app.sync.Version;

public final class AttributeConverter implements Version {
    public final Contact contact;
    public final org.simpleframework.xml.Attribute label;

    /**
     * The format argument is ignored here, unlike simple-xml, which keeps it.
     */
    public AttributeConverter(Contact contact, org.simpleframework.xml.Attribute label, ReservCallback format) {
        this.contact = contact;
        this.label = label;
    }
}
