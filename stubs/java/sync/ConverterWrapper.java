// Stand-in for a simple-xml package-private internal (the label that caches the label it wraps),
// named sync.ConverterWrapper by ReservCallback. Only the members it uses.
package sync;

import app.sync.Version;

/**
 * Wraps the converter built for one annotation so it is looked up once.
 */
public final class ConverterWrapper implements Version {
    public final Version converter;

    /**
     * Only holds it; simple-xml caches its values.
     */
    public ConverterWrapper(Version converter) {
        this.converter = converter;
    }
}
