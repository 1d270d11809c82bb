// Stand-in for the simple-xml format that the merged code in app.sync passes along
// (app.xml.XmlFormat). No member of it is called.
package app.xml;

public interface XmlFormat {
}
