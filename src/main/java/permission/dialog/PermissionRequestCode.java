/*
 * Annotation holding a single int, kept at runtime so reflection can read it.
 */
package permission.dialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionRequestCode {
  int value();
}
