// Stand-in for simple-xml's input node as the merged code in app.sync.ConfirmListener reads it
// (app.xml.ReadNode). Only the members the code uses.
package app.xml;

import app.support.RefHolder;

public interface ReadNode {
    AttributeMap getAttributes();

    RefHolder getPosition();
}
