/*
 * Describes one category group: its title, code and key, plus child labels and child keys.
 * selectByName treats an index in childKeys as a child position in children.
 */
package app.ui.order;

import java.util.ArrayList;

public final class CategoryGroup {
    public String title;
    public String code;
    public String key;
    public final ArrayList children = new ArrayList();
    public final ArrayList<String> childKeys = new ArrayList();
}
