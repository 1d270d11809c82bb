/*
 * Resolves the pieces the mapping code needs for a class. It resolves strings through a chained
 * lookup and converters through keyBuilder. It holds two per-class detail caches, one under
 * DefaultType.FIELD and one with no default type. getContact builds one XmlContact per class on
 * first request and caches it. isPrimitiveLike decides whether a type is treated as a single
 * value.
 */
package app.sync;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Map;

import app.env.ChainedLookup;
import app.env.StringLookup;
import app.handler.ReservCallback;
import app.input.NumberInputCallback;
import app.reflect.MultiPurposeHandler;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.util.ConcurrentCache;

public final class ContactScanner implements StringLookup {
    public final ChainedLookup strategy;
    public final ConfirmListener elementFactory;
    public final ReservCallback scanner;
    public final NumberInputCallback annotationCache;
    public final ReservCallback keyBuilder;
    public final ReservCallback labelBuilder;
    public final CardInfoHolder attributeBuilder;
    public final CardInfoHolder defaultType;

    public ContactScanner(ChainedLookup strategy, MultiPurposeHandler handler, ReservCallback labelBuilder) {
        this.defaultType = new CardInfoHolder(this, DefaultType.FIELD);
        this.elementFactory = new ConfirmListener(handler, 19);
        // This field is a new ReservCallback over this scanner, not the constructor argument of
        // the same name. That argument is stored as scanner and wrapped by keyBuilder.
        this.labelBuilder = new ReservCallback(this);
        this.attributeBuilder = new CardInfoHolder(this, null);
        this.keyBuilder = new ReservCallback(labelBuilder);
        this.annotationCache = new NumberInputCallback(4);
        this.strategy = strategy;
        this.scanner = labelBuilder;
    }

    public final String lookup(String key) {
        ChainedLookup cached = this.strategy;
        return cached.lookup(key);
    }

    /**
     * Returns the first value that keyBuilder resolves for the contact and annotation.
     */
    public final Version getConverter(Contact contact, Annotation annotation) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, PersistenceException {
        ReservCallback cached;
        Resolver resolver = new Resolver(contact, annotation);
        Resolution cached2 = (cached = keyBuilder).resolveAnnotation(contact, annotation, resolver);
        Version handler = null;
        if (cached2 != null) {
            // Yields null when resolution gives nothing or gives an empty result.
            if (cached2.size > 0) {
                handler = (Version) (cached2.values.get(0));
            }
        }

        return handler;
    }

    /**
     * On a cache miss the contact is built from attributeBuilder's detail and cached, so later
     * calls for the same type return that instance. Primitive-like types always get a
     * ValueContact.
     */
    public final XmlContact getContact(Class type) throws NoSuchMethodException {
        ReservCallback cached = this.labelBuilder;
        ContactScanner cached2 = (ContactScanner) cached.source;
        ConcurrentCache cache = (ConcurrentCache) cached.data;
        XmlContact refine = (XmlContact) cache.fetch(type);
        if (refine == null) {
            ContactDetail cached3 = cached2.attributeBuilder.getDetail(type);
            if (cached2.isPrimitiveLike(type)) {
                refine = new ValueContact(cached3);
            } else {
                org.simpleframework.xml.core.k_2 composite = new org.simpleframework.xml.core.k_2(cached3, cached2);
                // The composite is swapped for a ValueContact only when its c.a flag is set and
                // the type is not a Collection, Map or array. For example, with c.a set, a plain
                // bean class gets a ValueContact, while an ArrayList or a String[] keeps the
                // composite.
                refine = composite.c.a && (!Collection.class.isAssignableFrom(type) && !Map.class.isAssignableFrom(type) ? !type.isArray() : false) ? new ValueContact(cached3, cached2) : composite;
            }

            cache.cache(type, refine);
        }

        return refine;
    }

    /**
     * String, the boxed Float, Double, Long, Integer and Boolean, any enum and any primitive
     * qualify.
     */
    public final boolean isPrimitiveLike(Class type) throws NoSuchMethodException {
        if (type == String.class) {
            return true;
        }

        if (type == Float.class) {
            return true;
        }

        if (type == Double.class) {
            return true;
        }

        if (type == Long.class) {
            return true;
        }

        if (type == Integer.class) {
            return true;
        }

        if (type == Boolean.class) {
            return true;
        }

        if (type.isEnum()) {
            return true;
        }

        if (type.isPrimitive()) {
            return true;
        }

        // Other types, such as Short or Character, qualify only when elementFactory holds a cached
        // transform for them.
        return elementFactory.getCachedTransform(type) != null;
    }
}
