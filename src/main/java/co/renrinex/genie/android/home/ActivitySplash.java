/*
 * Splash screen that runs two tasks at once and moves on when both are done. One is a logo
 * animation started on first window focus; the other gets location permission, then a location
 * fix, then the home details. Permission or location failures still lead on to the home-details
 * request, and a failed request counts as done. The flags isAnimationEnded and isHomeGet are each
 * set by their own task, and startNextActivity does nothing until both are true. Whichever task
 * ends last opens either the home screen or the intro, depending on whether the user is
 * personalised, and closes the splash.
 */
package co.renrinex.genie.android.home;

import android.Manifest;
import android.base.library.ActivityBase;
import android.base.library.location.ILocationCallback;
import android.base.library.location.LocationError;
import android.base.library.location.LocationType;
import android.base.library.location.LocationUtil;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.database.DataBaseAdapter;
import co.renrinex.genie.android.models.HomeDetails;
import co.renrinex.genie.android.rest.HandlerHome;
import co.renrinex.genie.android.utils.StoreUtils;

import com.android.library.permissions.AppSettingsDialog;
import com.android.library.permissions.IPermissionCallback;
import com.android.library.permissions.PermissionUtil;

import java.util.List;
import java.util.Random;

public class ActivitySplash extends ActivityBase
		implements HandlerHome.HandlerHomeListener,
		ILocationCallback, IPermissionCallback {

	/**
	 * Used both for the runtime permission request and for the settings dialog, so returning from
	 * settings reaches onActivityResult with this code.
	 */
	private static final int REQUEST_CODE_PERMISSION = 1;

	/**
	 * Guards against repeated focus changes, so the animation starts at most once.
	 */
	private boolean animationStarted = false;
	private boolean isAnimationEnded = false;
	private boolean isHomeGet = false;

	private LocationUtil mLocationUtil;

	// +---------------------------------------------------------------------+
	//
	// Activity life
	//
	// +---------------------------------------------------------------------+

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_splash;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The animation starts on the first gain of window focus, not in onCreate.
		if (hasFocus && !animationStarted) {
			animationStarted = true;
			animate();
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A random entry from the splash image array becomes the background: nextInt(length) gives
		// an index from 0 to length−1, so 4 images give an index of 0–3.
		TypedArray imagesHeader = getResources().obtainTypedArray(R.array.images_splash);
		((ImageView) findViewById(R.id.imgBackground))
				.setImageResource(imagesHeader.getResourceId(new Random().nextInt(imagesHeader.length()), 0));
		imagesHeader.recycle();

		// If the package info cannot be found, the version text is left as the layout defines it.
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.textVersion)).setText(getString(R.string.app_version, versionName));
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		// The location helper reports back through onLocationGet or onLocationError.
		mLocationUtil = new LocationUtil(this, this);
		taskStart();
	}

	@Override
	protected void onStop() {
		// Location updates are stopped whenever the splash leaves the foreground.
		mLocationUtil.stop();
		super.onStop();
	}

	private void taskStart() {
		// If the permission is already granted, location lookup starts at once; otherwise the
		// request is shown with an explanation string.
		if (PermissionUtil.isPermissionsGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			mLocationUtil.start();
		} else {
			PermissionUtil.requestPermissions(this, getString(R.string.permission__location_info),
					REQUEST_CODE_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the settings screen re-runs the permission check, so a permission granted
		// there starts location lookup.
		if (requestCode == REQUEST_CODE_PERMISSION) {
			taskStart();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The result is handed to PermissionUtil with this activity as the callback for the
		// granted and denied methods below.
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	// +---------------------------------------------------------------------+
	//
	// Key Data
	//
	// +---------------------------------------------------------------------+

	private void getHomeDetails() {
		// The request is centred on the application's best location, which onLocationGet updates
		// just before calling this.
		new HandlerHome(this, this).getHomeDetails(ApplicationConfig.getBestLocation());
	}

	// +---------------------------------------------------------------------+
	//
	// ILocationCallback
	//
	// +---------------------------------------------------------------------+

	@Override
	public void onLocationGet(@NonNull LocationType type, @NonNull Location location) {
		// The new fix is stored and made the best location before the home request, so the request
		// uses it.
		StoreUtils.setLocationLast(this, location);
		ApplicationConfig.setBestLocation(location);
		getHomeDetails();
	}

	@Override
	public void onLocationError(@NonNull LocationError errorType) {
		// Without a location fix, the home request goes ahead with the best location already held.
		getHomeDetails();
	}

	// +---------------------------------------------------------------------+
	//
	// HandlerHomeListener
	//
	// +---------------------------------------------------------------------+

	@Override
	public void onHomeGet(HomeDetails homeDetails) {
		ApplicationConfig.setHasNewNotification(homeDetails.isHasNewNotification());
		// Banners and locations from the home reply are written to the local database before
		// moving on.
		new DataBaseAdapter(this).insertBannersList(homeDetails.getBanners());
		new DataBaseAdapter(this).insertLocations(homeDetails.getLocations());

		isHomeGet = true;
		startNextActivity();
	}

	@Override
	public void onError(int errorCode, String message) {
		// A failed home request still counts as done, so the splash never waits on it.
		isHomeGet = true;
		startNextActivity();
	}

	// +---------------------------------------------------------------------+
	//
	// Helper Methods
	//
	// +---------------------------------------------------------------------+

	private void animate() {
		ImageView imageLogoTop = (ImageView) findViewById(R.id.imgLogoTop);
		ImageView imageLogoBottom = (ImageView) findViewById(R.id.imgLogoBottom);

		// The top logo slides into place after 300 ms and takes 900 ms, ending at 1200 ms.
		ViewCompat
				.animate(imageLogoTop)
				.translationY(0)
				.setStartDelay(300)
				.setInterpolator(new DecelerateInterpolator(1.2f))
				.setDuration(900);

		// The bottom logo slides and fades in after 400 ms and takes 900 ms, ending at 1300 ms,
		// after the top logo. Only its end listener marks the animation as finished.
		ViewCompat
				.animate(imageLogoBottom)
				.translationY(0)
				.alpha(1)
				.setStartDelay(400)
				.setDuration(900)
				.setListener(new ViewPropertyAnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(View view) {
						super.onAnimationEnd(view);
						isAnimationEnded = true;
						startNextActivity();
					}
				});
	}

	private void startNextActivity() {
		// Both the animation and the home step must be done; the second of the two to finish
		// triggers the switch.
		if (isAnimationEnded && isHomeGet) {
			if (StoreUtils.isPersonalized(this)) {
				startActivity(new Intent(this, ActivityHome.class));

			} else {
				startActivity(new Intent(this, ActivityIntro.class));

			}
			// The splash is finished so it is not left in the back stack.
			finish();
		}
	}

	// +---------------------------------------------------------------------+
	//
	// IPermissionCallback
	//
	// +---------------------------------------------------------------------+

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		mLocationUtil.start();
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// If the permission is permanently denied and an explanation should be shown, a dialog
		// offers the app settings. Its skip button starts location lookup anyway, and every other
		// denial goes straight to the home request without a new fix.
		if (PermissionUtil.isSomePermissionPermanentlyDenied(this, perms)) {
			if (PermissionUtil.shouldShowPermissionExplanation(this, perms)) {
				new AppSettingsDialog.Builder(this, getString(R.string.permission__location_info))
						.setTitle(getString(R.string.permission__title))
						.setPositiveButton(getString(R.string.permission__settings))
						.setNegativeButton(getString(R.string.permission__skip), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mLocationUtil.start();
							}
						})
						.setRequestCode(REQUEST_CODE_PERMISSION)
						.build()
						.show();
			} else {
				getHomeDetails();
			}
		} else {
			getHomeDetails();
		}
	}
}
