/*
 * Pairs a Class with a kind code and a mutable value slot. Every branch of each kind switch does
 * the same thing, so for any kind getType returns the stored class, isNullable returns false and
 * setValue overwrites value.
 */
package app.reflect;

public final class ClassHolder {
    public final Class type;
    public Object value;
    public final int kind;

    public ClassHolder(Class cls, int kind) {
        this.kind = kind;
        this.type = cls;
    }

    public final Class getType() {
        switch (kind) {
            case 0:
                return type;
            default:
                return type;
        }
    }

    public final boolean isNullable() {
        switch (kind) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    public final void setValue(Object obj) {
        switch (kind) {
            case 0:
                value = obj;
                break;
            default:
                value = obj;
                break;
        }
    }
}
