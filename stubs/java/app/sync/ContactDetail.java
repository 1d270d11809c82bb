// Stand-in for a simple-xml package-private internal that the merged classes of app.sync name
// app.sync.ContactDetail. Only the members the code uses.
package app.sync;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * What the scanners read from one class: its annotations, declared methods and superclass.
 */
public class ContactDetail {
    public final Class type;
    public final DefaultType access;

    public ContactDetail(Class type, DefaultType access) {
        this.type = type;
        this.access = access;
    }

    public Class getType() {
        return type;
    }

    public DefaultType getDefaultType() {
        return access;
    }

    public Namespace getNamespace() {
        return (Namespace) type.getAnnotation(Namespace.class);
    }

    public NamespaceList getNamespaceList() {
        return (NamespaceList) type.getAnnotation(NamespaceList.class);
    }

    public Root getRoot() {
        return (Root) type.getAnnotation(Root.class);
    }

    public Order getOrder() {
        return (Order) type.getAnnotation(Order.class);
    }

    /**
     * The superclass, or null when it is Object.
     */
    public Class getSuperclass() {
        Class base = type.getSuperclass();
        return base == Object.class ? null : base;
    }

    public List getMethods() {
        List methods = new ArrayList();
        for (Method method : type.getDeclaredMethods()) {
            methods.add(new Accessor(method));
        }
        return methods;
    }
}
