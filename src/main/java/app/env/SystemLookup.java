/*
 * Reads a key from the process environment when mode is 0, and from Java system properties for any
 * other mode.
 */
package app.env;

/**
 * 系统查询
 */
public final class SystemLookup implements StringLookup {

    /**
     * 0值表示系统环境变量查询；其他值表示系统属性的查询
     */
    public final int mode;

    public SystemLookup(int mode) {
        this.mode = mode;
    }

    @Override
    public String lookup(final String key) {
        switch (mode) {
            case 0:
                return System.getenv(key);
            default:
                return System.getProperty(key);
        }
    }
}
