package com.android.library.permissions;

import java.util.List;

/**
 * Callback interface to receive the results of permission requests.
 */
public interface IPermissionCallback {

	/**
	 * Called when the user has accepted one or more permissions.
	 *
	 * @param requestCode the request code of the permission request
	 * @param perms       the granted permissions
	 */
	void onPermissionsGranted(int requestCode, List<String> perms);

	/**
	 * Called when the user has denied one or more permissions.
	 *
	 * @param requestCode the request code of the permission request
	 * @param perms       the denied permissions
	 */
	void onPermissionsDenied(int requestCode, List<String> perms);
}
