// Stand-in for a simple-xml package-private internal (the builder spec that names the label class
// for one XML annotation), named sync.ConverterSpec by ReservCallback. Only the members it uses.
package sync;

/**
 * Which converter class serves an annotation type, and for the union annotations the type of
 * their entries.
 */
public final class ConverterSpec {
    public final Class converterClass;
    public final Class annotationType;
    public final Class extraType;

    public ConverterSpec(Class converterClass, Class annotationType, Class extraType, int flags) {
        this.converterClass = converterClass;
        this.annotationType = annotationType;
        this.extraType = extraType;
    }
}
