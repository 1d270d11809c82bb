// Stand-in for a simple-xml package-private internal (the label built for @Text),
// named sync.TextConverter by ReservCallback, which builds it through this public constructor.
package sync;

import app.handler.ReservCallback;
import app.sync.Contact;
import app.sync.Version;

public final class TextConverter implements Version {
    public final Contact contact;
    public final org.simpleframework.xml.Text label;

    /**
     * The format argument is ignored here, unlike simple-xml, which keeps it.
     */
    public TextConverter(Contact contact, org.simpleframework.xml.Text label, ReservCallback format) {
        this.contact = contact;
        this.label = label;
    }
}
