/*
 * Path expression that can be iterated, exposing its first and last parts, prefix, index,
 * attribute checks and sub-paths as Segments.
 */
package app.sync;

public interface XmlPath extends Iterable {

    Segments getSegments();

    String getAttribute(String para);

    String getFirst();

    int getIndex();

    String getLast();

    String getParent(String para);

    String getPath();

    String getPrefix();

    Segments subPath(int para, int para2);

    boolean isAttribute();

    boolean isEmpty();

    boolean isRoot();
}
