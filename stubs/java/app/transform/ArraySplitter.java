// Stand-in for simple-xml's package-private string array splitting (StringArrayTransform's
// pattern and join), named app.transform.ArraySplitter by the merged transforms.
package app.transform;

import java.util.regex.Pattern;

public final class ArraySplitter {
    public final Pattern pattern = Pattern.compile(",");

    /**
     * Joins the non-null items with ", ".
     */
    public String join(String[] items) {
        StringBuilder text = new StringBuilder();
        for (String item : items) {
            if (item != null) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(item);
            }
        }
        return text.toString();
    }
}
