/*
 * Walks a class and its superclasses to gather namespace declarations and the first method
 * carrying each of the Commit, Text, Element, ElementList, Attribute and Root annotations. Each
 * level's detail comes from one of two caches on the shared ContactScanner. The cache is chosen
 * once, from whether the starting detail declares a default type. The walk starts at the most
 * derived class and a slot is filled only while it is empty. So a subclass method takes precedence
 * over a superclass method with the same annotation.
 */
package app.sync;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Commit;

public final class ClassScanner {
    public final ContactScanner context;
    public Label rootAnnotation;
    public final Namespaces namespaces;
    public Label textAnnotation;
    public Label attributeAnnotation;
    public Label listAnnotation;
    public Label elementAnnotation;
    public Label commitAnnotation;
    /**
     * Built from the same detail and scanner before the walk starts.
     */
    public final org.simpleframework.xml.core.d builder;

    public ClassScanner(ContactDetail detail, ContactScanner scanner) {
        this.builder = new org.simpleframework.xml.core.d(detail, scanner);
        this.namespaces = new Namespaces(0);
        this.context = scanner;
        DefaultType type = detail.getDefaultType();
        Class cls = detail.getType();

        // The outer loop runs at most once, because both exits after the inner walk return.
        while (true) {
            while (cls != null) {
                // The cache is chosen from the starting type's default type, and that choice holds
                // for every superclass visited.
                ContactDetail details = type != null ? this.context.defaultType.getDetail(cls) : this.context.attributeBuilder.getDetail(cls);

                NamespaceList namespaceList = details.getNamespaceList();
                Namespace namespace = details.getNamespace();

                if (namespace != null) {
                    this.namespaces.values.add(namespace);
                }

                if (namespaceList != null) {
                    Namespace[] arr = namespaceList.value();
                    int length = arr.length;

                    for (int i = 0; i < length; i++) {
                        this.namespaces.values.add(arr[i]);
                    }
                }

                Iterator iterator = details.getMethods().iterator();

                while (iterator.hasNext()) {
                    Accessor accessor = (Accessor) iterator.next();
                    Annotation[] annotations = accessor.annotations;
                    Method method = accessor.method;
                    int length = annotations.length;

                    for (int i = 0; i < length; i++) {
                        Annotation annotation = annotations[i];

                        // Each slot is set only while it is null, so the first annotated method
                        // found, starting from the most derived class, wins.
                        if (annotation instanceof Commit && this.commitAnnotation == null) {
                            this.commitAnnotation = methodLabel(method);
                        }

                        if (annotation instanceof Text && this.textAnnotation == null) {
                            this.textAnnotation = methodLabel(method);
                        }

                        if (annotation instanceof Element && this.elementAnnotation == null) {
                            this.elementAnnotation = methodLabel(method);
                        }

                        if (annotation instanceof ElementList && this.listAnnotation == null) {
                            this.listAnnotation = methodLabel(method);
                        }

                        if (annotation instanceof Attribute && this.attributeAnnotation == null) {
                            this.attributeAnnotation = methodLabel(method);
                        }

                        if (annotation instanceof Root && this.rootAnnotation == null) {
                            this.rootAnnotation = methodLabel(method);
                        }
                    }
                }

                details.getRoot();
                details.getOrder();

                // The walk ends once this yields null.
                cls = details.getSuperclass();
            }

            // After the hierarchy walk, the starting detail's own namespace is added if it has
            // one.
            Namespace namespace = detail.getNamespace();

            if (namespace == null) {
                return;
            }

            this.namespaces.values.add(namespace);
            return;
        }
    }

    /**
     * The map flag is true only for a method with exactly one parameter declared as java.util.Map
     * itself. A HashMap parameter gives false. The method is made accessible before the Label
     * wraps it.
     */
    public static Label methodLabel(java.lang.reflect.Method method) {
        Class[] clss = method.getParameterTypes();
        boolean isMap = clss.length == 1 && java.util.Map.class.equals(clss[0]);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return new Label(method, isMap);
    }
}
