/*
 * Read-only description of a mapped type: its name, type, version, requirement flag, namespaces
 * and annotation. It also gives the labels for its entry, display, value, element, inline and text
 * parts, plus its converter and composite type.
 */
package app.sync;

import app.annotation.ContactAnnotation;

public interface XmlContact extends Annotated {
    String getName();

    Class getType();

    void getText();

    Version getVersion();

    boolean isRequired();

    Namespaces getEmpty();

    ContactAnnotation getAnnotation();

    Label getEntryLabel();

    Label getDisplayLabel();

    Label getValueLabel();

    JsonWrapper getWrapper(PaymentTask task);

    Label getElementLabel();

    Label getInlineLabel();

    Label getTextLabel();

    ConfirmListener getConverter();

    org.simpleframework.xml.core.m_2 getCompositeType();
}
