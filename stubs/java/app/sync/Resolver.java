// Stand-in for a simple-xml package-private internal that the merged classes of app.sync name
// app.sync.Resolver. Only the members the code uses.
package app.sync;

import java.lang.annotation.Annotation;

/**
 * The key under which the converters of one annotated contact are cached.
 */
public final class Resolver {
    public final Contact contact;
    public final Annotation annotation;

    public Resolver(Contact contact, Annotation annotation) {
        this.contact = contact;
        this.annotation = annotation;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Resolver && ((Resolver) other).contact == contact
                && ((Resolver) other).annotation == annotation;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(contact) ^ System.identityHashCode(annotation);
    }
}
