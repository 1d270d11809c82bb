// Stand-in for a simple-xml private holder that the merged code in app.sync.ConfirmListener
// names app.support.RefHolder: a kind plus one held value. Only the members the code uses.
package app.support;

public final class RefHolder {
    public final int kind;
    public Object value;

    public RefHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
