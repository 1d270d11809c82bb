// Stand-in for the simple-xml annotation that the merged contacts of app.sync look up
// (app.annotation.ContactAnnotation). No member of it is called.
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ContactAnnotation {
}
