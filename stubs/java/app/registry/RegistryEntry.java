// Stand-in for a Glide private internal that the merged class app.handlers.MultiHolder names
// app.registry.RegistryEntry. Only the members the code uses.
package app.registry;

/**
 * Stand-in for a Glide private internal: one registry entry mapping a model class to the data
 * class it produces. Named by MultiHolder's bucket-registry role.
 */
public final class RegistryEntry {
    public final Class<?> fromClass;
    public final Class<?> toClass;

    public RegistryEntry(Class<?> fromClass, Class<?> toClass) {
        this.fromClass = fromClass;
        this.toClass = toClass;
    }
}
