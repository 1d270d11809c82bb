/*
 * Copies six fixed keys out of a Bundle once, at construction, into final fields. Absent string
 * keys read as null and absent int keys as 0; the bundle itself must not be null.
 */
package permission.dialog;

import android.os.Bundle;

/**
 * Rationale dialog settings read from a fragment's arguments.
 */
 public final class DialogArguments {

  public final int theme;
  public final int requestCode;

  public final String positiveButtonText;
  public final String negativeButtonText;
  public final String rationaleMessage;
  public final String[] permissions;

  public DialogArguments(Bundle bundle) {
    this.positiveButtonText = bundle.getString("positiveButton");
    this.negativeButtonText = bundle.getString("negativeButton");
    this.rationaleMessage = bundle.getString("rationaleMsg");
    // A missing theme reads as 0, which RationaleDialogFragment treats as "use the default theme".
    this.theme = bundle.getInt("theme");
    this.requestCode = bundle.getInt("requestCode");
    this.permissions = bundle.getStringArray("permissions");
  }
}
