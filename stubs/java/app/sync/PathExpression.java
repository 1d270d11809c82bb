// Stand-in for a simple-xml package-private internal that the merged classes of app.sync name
// app.sync.PathExpression. Only the members the code uses.
package app.sync;

import app.xml.XmlFormat;

/**
 * A parsed path for one class.
 */
public final class PathExpression implements PathExpr {
    public final String path;
    public final TypeInfo type;
    public final XmlFormat format;

    public PathExpression(String path, TypeInfo type, XmlFormat format) {
        this.path = path;
        this.type = type;
        this.format = format;
    }
}
