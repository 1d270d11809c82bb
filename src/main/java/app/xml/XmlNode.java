/*
 * A mutable tree node. The constructor fixes path and name, and the caller fills children. text
 * builds up across appendText calls and stays null until a non-blank piece arrives.
 */
package app.xml;

import java.util.ArrayList;

/**
 * One element or attribute read by JsonWrapper's XML-to-JSON converter: its path from the root,
 * its name, its text and its child nodes.
 */
public final class XmlNode {
    public final String path;
    public final String name;
    public String text;
    public final ArrayList children = new ArrayList();

    public XmlNode(String path, String name) {
        this.path = path;
        this.name = name;
    }

    /**
     * Adds a piece of text; pieces made only of spaces and line breaks, such as the indentation
     * between child elements, are left out.
     */
    public void appendText(String piece) {
        if (piece == null || piece.trim().isEmpty()) {
            return;
        }
        // Kept pieces are joined as they are, without trimming, so "a" then " b" gives "a b".
        text = text == null ? piece : text + piece;
    }
}
