/*
 * Parcelable creator that hands createFromParcel to AppSettingsDialog.CREATOR and builds
 * AppSettingsDialog arrays of the requested size for newArray.
 */
package permission.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import pub.devrel.easypermissions.AppSettingsDialog;

  public final class AppSettingsDialogCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
      return AppSettingsDialog.CREATOR.createFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
      return new AppSettingsDialog[size];
    }
  }
