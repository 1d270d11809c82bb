// Stand-in for one simple-xml attribute node (app.xml.ReadAttribute in the merged code). Only the
// members the code uses.
package app.xml;

public interface ReadAttribute {
    String getValue();
}
