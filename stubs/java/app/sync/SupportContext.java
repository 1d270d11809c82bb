// Stand-in for a simple-xml package-private internal that the merged classes of app.sync name
// app.sync.SupportContext. Only the members the code uses.
package app.sync;

import app.support.RefHolder;
import app.xml.XmlFormat;

public final class SupportContext {
    public ConfirmListener transformer;
    public RefHolder instances;
    public XmlFormat format;
}
