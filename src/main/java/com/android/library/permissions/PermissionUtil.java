/*
 * Drives the Android runtime-permission flow in order: check with isPermissionsGranted, ask with
 * requestPermissions, then pass the activity's own result arrays to onRequestPermissionsResult.
 * That method sorts them for an IPermissionCallback. isSomePermissionPermanentlyDenied only gives
 * a useful answer after a denial has come back. shouldShowPermissionExplanation keeps a shown-once
 * flag for each permission in private SharedPreferences.
 */
package com.android.library.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: check, request with a rationale, results split into granted and denied.
 */
public class PermissionUtil {

    private static final String PREFERENCES = "permissionUtil";
    /**
     * Prefix of each flag key; the permission name is appended to it.
     */
    private static final String KEY_EXPLANATION_SHOWN = "explanationShown_";

    /**
     * Returns false at the first permission that is not granted. It returns true only when all are
     * granted, which includes an empty list.
     */
    public static boolean isPermissionsGranted(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Requests the permissions; when the system advises it, the rationale is shown first.
     * Declining the rationale reports the permissions denied to the activity, if it is an IPermissionCallback.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
                                          final String... perms) {
        // One permission that needs a rationale is enough to show the dialog for the whole group.
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        // The dialog cannot be cancelled, so one of its buttons ends it. OK goes on to the system
        // request; Cancel reports all the permissions denied without asking the system.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activity instanceof IPermissionCallback)
                            ((IPermissionCallback) activity).onPermissionsDenied(requestCode, Arrays.asList(perms));
                    }
                })
                .show();
    }

    /**
     * The permissions and grantResults arrays are paired by index, so grantResults must be at
     * least as long as permissions. Each list reaches the callback only when it is not empty,
     * granted first. Empty arrays, which Android gives when the request was interrupted, call
     * neither.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  IPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                granted.add(permissions[i]);
            else
                denied.add(permissions[i]);
        }
        if (!granted.isEmpty())
            callback.onPermissionsGranted(requestCode, granted);
        if (!denied.isEmpty())
            callback.onPermissionsDenied(requestCode, denied);
    }

    /**
     * After a denial: true when the system would no longer ask for one of the permissions ("never ask again").
     */
    public static boolean isSomePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            // Before any request this also returns false, which is why the answer only means
            // "never ask again" after a denial.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm))
                return true;
        }
        return false;
    }

    /**
     * True until the explanation for these permissions has been shown once; from this call on it counts as shown.
     */
    public static boolean shouldShowPermissionExplanation(Context context, List<String> perms) {
        // Keys are the prefix plus the permission name, for example
        // explanationShown_android.permission.CAMERA, so each permission is tracked on its own.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        boolean show = false;
        for (String perm : perms) {
            // Each permission not yet seen is marked, so the same list returns false next time. A
            // list that adds one new permission returns true again, and an empty list returns
            // false.
            if (!preferences.getBoolean(KEY_EXPLANATION_SHOWN + perm, false)) {
                show = true;
                editor.putBoolean(KEY_EXPLANATION_SHOWN + perm, true);
            }
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new flags for the next call.
        editor.apply();
        return show;
    }
}
