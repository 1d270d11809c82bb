// Stand-in for simple-xml's package-private PrimitiveScanner, named app.sync.ValueContact by the
// merged ContactScanner: the contact of a type read as one primitive value, which has no labels,
// version, namespaces or converter of its own.
package app.sync;

public class ValueContact implements XmlContact {
    public final ContactDetail detail;
    public final ContactScanner scanner;

    public ValueContact(ContactDetail detail) {
        this(detail, null);
    }

    public ValueContact(ContactDetail detail, ContactScanner scanner) {
        this.detail = detail;
        this.scanner = scanner;
    }

    public String getName() {
        return null;
    }

    public Class getType() {
        return detail.getType();
    }

    public void getText() {
    }

    public Version getVersion() {
        return null;
    }

    public boolean isRequired() {
        return true;
    }

    public Namespaces getEmpty() {
        return null;
    }

    public app.annotation.ContactAnnotation getAnnotation() {
        return null;
    }

    public Label getEntryLabel() {
        return null;
    }

    public Label getDisplayLabel() {
        return null;
    }

    public Label getValueLabel() {
        return null;
    }

    public JsonWrapper getWrapper(PaymentTask task) {
        return null;
    }

    public Label getElementLabel() {
        return null;
    }

    public Label getInlineLabel() {
        return null;
    }

    public Label getTextLabel() {
        return null;
    }

    public ConfirmListener getConverter() {
        return null;
    }

    public org.simpleframework.xml.core.m_2 getCompositeType() {
        return null;
    }
}
