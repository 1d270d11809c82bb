// Stand-in for a simple-xml package-private internal that the merged classes of app.sync name
// app.sync.TypeInfo. Only the members the code uses.
package app.sync;

public final class TypeInfo {
    public final Class type;
    public final int kind;

    public TypeInfo(Class type, int kind) {
        this.type = type;
        this.kind = kind;
    }
}
