// Stand-in for stax-api's package-private FactoryFinder, which R8 filed as javax.xml.stream.a_2;
// used by the no-argument constructor of io.sentry.hints.h_2. javac 17 will not compile a source
// class into javax.xml.stream (a package of the JDK module java.xml), so it stands here instead.
package app.xml;

import javax.xml.stream.FactoryConfigurationError;

public final class FactoryFinder {
    /** Debug output on or off. */
    public static boolean a;
    /** The finder's own class, set on first use. */
    public static Class b;

    private FactoryFinder() {
    }

    public static void a(String message) {
        if (a) {
            System.err.println("STREAM: " + message);
        }
    }

    /** Loads and instantiates the named factory class with the given loader. */
    public static Object b(ClassLoader loader, String className) {
        try {
            Class type = loader == null ? Class.forName(className) : loader.loadClass(className);
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A class that cannot be found also gets this message; stax-api's finder reports that
            // case as "Provider ... not found".
            throw new FactoryConfigurationError("Provider " + className + " could not be instantiated: " + e, e);
        }
    }
}
