/*
 * Pairs a CaseMap with a mutable size counter that starts at zero.
 */
package app.sync;

public final class MapHolder {
    public int size;
    public final CaseMap map;

    public MapHolder(boolean caseSensitive) {
        this.map = new CaseMap(caseSensitive);
    }
}
