// Stand-in for simple-xml's node map of attributes (app.xml.AttributeMap in the merged code).
// Only the members the code uses.
package app.xml;

public interface AttributeMap {
    ReadAttribute remove(String name);
}
