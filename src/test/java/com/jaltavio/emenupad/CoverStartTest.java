/*
 * Starts the cover twice, once with a permission rationale due and once without, and checks the
 * header, the permission requests and the quit dialog. The rationale flag is set on the package
 * manager's shadow before each start.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

/** J1: the app starts on the cover with its header, asks for its permissions (with the rationale), Back asks to quit. */
@RunWith(AppRunner.class)
public class CoverStartTest {

    @Test
    public void coverHeaderPermissionsAndQuit() throws Exception {
        Jobs.startServer();
        String phone = "android.permission.READ_PHONE_STATE";
        // With the rationale flag set for READ_PHONE_STATE, the cover's permission request shows
        // the rationale dialog first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(phone, true);
        // The minute is read before the start and again afterwards, so the check holds when the
        // clock passes a minute boundary during startup.
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        CoverActivity cover = Jobs.startCover();

        String clock = ((TextView) cover.findViewById(R.id.time_text)).getText().toString();
        assertTrue(clock.equals(before) || clock.equals(new SimpleDateFormat("HH:mm").format(new Date())));
        assertTrue(((TextView) cover.findViewById(R.id.date_text)).getText().toString().startsWith("星期"));
        assertEquals("服务员", ((TextView) cover.findViewById(R.id.cover_dengluBt_text)).getText().toString());
        Button setting = cover.findViewById(R.id.btn_setting);
        assertEquals("", setting.getText().toString());   // the V2023 cover clears its label; the hint shows
        assertEquals("设置", setting.getHint().toString());

        // the rationale first; its OK asks the system for both permissions
        DialogFragment rationale = (DialogFragment) cover.getSupportFragmentManager().findFragmentByTag(RationaleDialogFragmentCompat.TAG);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) rationale.getDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("程序需要设备权限"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper, where the permission request made by OK is
        // carried out.
        ShadowLooper.idleMainLooper();
        // Two permissions in one request, with request code 1010.
        assertEquals(2, shadowOf(cover).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(1010, shadowOf(cover).getLastRequestedPermission().requestCode);

        // no rationale due (a first start): the system is asked straight away
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(phone, false);
        // A second cover in the same test, now with no rationale due; it makes the system request
        // itself.
        CoverActivity plain = Jobs.startCover();
        assertEquals(null, plain.getSupportFragmentManager().findFragmentByTag(RationaleDialogFragmentCompat.TAG));
        assertEquals(1010, shadowOf(plain).getLastRequestedPermission().requestCode);

        // Back on the first cover brings up the quit dialog, and its OK finishes the activity.
        cover.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(quit).getTitle().toString());
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cover.isFinishing());
    }
}
