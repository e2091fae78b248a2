/*
 * Checks whether Google Play services are available on the device. checkGms can also show an alert
 * dialog, while isGmsAvailable only reports the result. Both return false only when the
 * availability code is something other than SUCCESS and GoogleApiAvailability marks it as
 * user-resolvable; any other failure code returns true.
 */
package com.brirovio.app.util;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dream.like.lite.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GmsUtils {
    /**
     * The dialog appears only when showDialog is set, and its OK button only dismisses it. The
     * return value does not depend on showDialog.
     */
    public static boolean checkGms(Activity activity, boolean showDialog) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (ConnectionResult.SUCCESS != resultCode) {
            // A failure code that is not user-resolvable skips this block and falls through to
            // return true.
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                if (showDialog)
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.gms)
                            .setMessage(R.string.unsupport_gms)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                return false;
            }
        }
        return true;
    }

    public static boolean isGmsAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (ConnectionResult.SUCCESS != resultCode) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                return false;
            }
        }
        return true;
    }
}
