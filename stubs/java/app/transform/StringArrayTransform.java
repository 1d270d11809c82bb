// Stand-in for simple-xml's package-private StringArrayTransform, named
// app.transform.StringArrayTransform by the merged code in app.sync.ConfirmListener.
package app.transform;

public final class StringArrayTransform implements Transform {
    public final ArraySplitter splitter = new ArraySplitter();

    @Override
    public Object read(String value) {
        String[] items = splitter.pattern.split(value);
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                items[i] = items[i].trim();
            }
        }
        return items;
    }

    @Override
    public String write(Object value) {
        return splitter.join((String[]) value);
    }
}
