// Stand-in for a simple-xml package-private internal (the label built for @ElementMap),
// named sync.MapEntryConverter by ReservCallback, which builds it through this public constructor.
package sync;

import app.handler.ReservCallback;
import app.sync.Contact;
import app.sync.Version;

public final class MapEntryConverter implements Version {
    public final Contact contact;
    public final org.simpleframework.xml.ElementMap label;

    /**
     * The format argument is ignored here, unlike simple-xml, which keeps it.
     */
    public MapEntryConverter(Contact contact, org.simpleframework.xml.ElementMap label, ReservCallback format) {
        this.contact = contact;
        this.label = label;
    }
}
