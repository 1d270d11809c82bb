/*
 * Builds a dialog from DialogArguments that explains why permissions are needed and cannot be
 * dismissed by back or outside touches. Both buttons share one OrderDialogClickListener, which
 * receives the fragment, its arguments and the permission callbacks. The callbacks come from a
 * parent fragment or from the host context at attach time and are cleared on detach.
 * onCreateDialog passes along whatever value callbacks holds when it runs.
 */
package permission.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import app.dish.OrderDialogClickListener;

import pub.devrel.easypermissions.EasyPermissions;

public class RationaleDialogFragment extends DialogFragment {

  /**
   * Becomes true once onSaveInstanceState runs and is never reset here.
   */
  public boolean stateSaved;
  public EasyPermissions.PermissionCallbacks callbacks;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    if (getParentFragment() != null) {
      if (getParentFragment() instanceof EasyPermissions.PermissionCallbacks) {
        callbacks = (EasyPermissions.PermissionCallbacks) getParentFragment();
      }
      getParentFragment();
    }
    // The context is checked after the parent fragment, so when both implement the callbacks, the
    // host context wins.
    if (context instanceof EasyPermissions.PermissionCallbacks) {
      callbacks = (EasyPermissions.PermissionCallbacks) context;
    }
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    // Cancelling is disabled on both the fragment and the builder, so only the two buttons can
    // close the dialog.
    setCancelable(false);
    DialogArguments dialogInfo = new DialogArguments(getArguments());
    OrderDialogClickListener onClickListener = new OrderDialogClickListener(this, dialogInfo, callbacks);
    // A theme of 0 or below, including a missing key, falls back to the builder's default theme.
    AlertDialog.Builder builder = dialogInfo.theme > 0 ? new AlertDialog.Builder(getActivity(), dialogInfo.theme) : new AlertDialog.Builder(getActivity());
    return builder
        .setCancelable(false)
        .setPositiveButton(dialogInfo.positiveButtonText, onClickListener)
        .setNegativeButton(dialogInfo.negativeButtonText, onClickListener)
        .setMessage(dialogInfo.rationaleMessage).create();
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    // callbacks stays null until the next onAttach.
    callbacks = null;
  }

  @Override
  public final void onSaveInstanceState(Bundle bundle) {
    stateSaved = true;
    super.onSaveInstanceState(bundle);
  }
}
