/*
 * Wraps a Play services GoogleApiClient so one ILocationCallback receives every fix and error. The
 * caller calls start() to connect; onConnected then checks permission, reports the last known
 * location or LOCATION_FAILED, and, if the updates flag is set, subscribes with locationRequest so
 * each onLocationChanged fix is forwarded as NEW_LOCATION. Suspension and connection failure
 * become error callbacks, and stop() unsubscribes and disconnects. The updates flag and
 * locationRequest are read again on each start() and connection.
 */
package android.base.library.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

// Reports the last known location and, optionally, location updates through the fused location API.
public class LocationUtil implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Null until setLocationRequest supplies one or a default is built lazily in start() or
     * onConnected.
     */
    private LocationRequest locationRequest;
    /**
     * When true, connecting also subscribes to updates and stop() unsubscribes them.
     */
    private boolean requestingLocationUpdates = false;
    private GoogleApiClient mGoogleApiClient;
    private Context context;
    private ILocationCallback locationCallback;

    /**
     * Builds the client but does not connect; nothing is reported until start() is called.
     */
    public LocationUtil(Context context, ILocationCallback locationCallback) {
        this.context = context;
        this.locationCallback = locationCallback;
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    public LocationUtil(Context context, ILocationCallback locationCallback, boolean requestingLocationUpdates) {
        this(context, locationCallback);
        this.requestingLocationUpdates = requestingLocationUpdates;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Either fine or coarse permission suffices; with neither, only PERMISSION_DENIED is
        // reported and no updates start.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            this.locationCallback.onLocationError(LocationError.PERMISSION_DENIED);
            return;
        }
        // A null last location is reported as LOCATION_FAILED, yet the update subscription below
        // still proceeds.
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation!=null) {
            this.locationCallback.onLocationGet(LocationType.LAST_KNOWN, mLastLocation);
        } else {
            this.locationCallback.onLocationError(LocationError.LOCATION_FAILED);
        }
        if (this.requestingLocationUpdates) {
            if (locationRequest == null) createDefaultLocationRequest(); // updates turned on after start()
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.isConnected();
        // Only reports the suspension; no field here is reset.
        this.locationCallback.onLocationError(LocationError.CONNECTION_SUSPENDED);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        this.locationCallback.onLocationError(LocationError.CONNECTION_FAILED);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.locationCallback.onLocationGet(LocationType.NEW_LOCATION, location);

    }

    /**
     * When already connected, this only resubscribes to updates and does not report the last known
     * location again; otherwise connecting is asynchronous and results come through onConnected.
     */
    public void start(){
        if (requestingLocationUpdates && locationRequest==null) {
            createDefaultLocationRequest();
        }

        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        } else {
            if (requestingLocationUpdates) {
                startLocationUpdates();
            }
        }
    }

    /**
     * Updates are removed only if the flag is true at this moment; the client is then disconnected
     * if connected.
     */
    public void stop() {
        if (requestingLocationUpdates) {
            stopLocationUpdates();
        }

        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Takes effect at the next start() or connection; it does not end an active subscription.
     */
    public void setRequestingLocationUpdates(boolean requestingLocationUpdates) {
        this.requestingLocationUpdates = requestingLocationUpdates;
    }

    /**
     * A request set here replaces the default and is used at the next subscription.
     */
    public void setLocationRequest(LocationRequest locationRequest) {
        this.locationRequest=locationRequest;
    }

    /**
     * Re-queries the last location on demand without connecting; an unconnected client yields
     * CONNECTION_FAILED.
     */
    public void invalidateLastKnowLocation() {
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            this.locationCallback.onLocationError(LocationError.PERMISSION_DENIED);
            return;
        }
        if (mGoogleApiClient.isConnected()) {
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                this.locationCallback.onLocationGet(LocationType.LAST_KNOWN, mLastLocation);
            } else {
                this.locationCallback.onLocationError(LocationError.LOCATION_FAILED);
            }
        } else {
            this.locationCallback.onLocationError(LocationError.CONNECTION_FAILED);
        }
    }

    /**
     * Intervals are in milliseconds, so updates aim for every 10 s and are accepted no faster than
     * every 5 s, at balanced power accuracy.
     */
    private void createDefaultLocationRequest() {
        locationRequest = new LocationRequest()
                .setInterval(10000)
                .setFastestInterval(5000)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * Permission is rechecked because start() calls this directly on an already connected client,
     * bypassing the check in onConnected.
     */
    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            this.locationCallback.onLocationError(LocationError.PERMISSION_DENIED);
            return;
        }
        // Registers this object as the LocationListener, so fixes arrive in onLocationChanged.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        } else {
            this.locationCallback.onLocationError(LocationError.CONNECTION_FAILED);
        }
    }

    /**
     * If disconnected, removal is skipped and CONNECTION_FAILED is reported instead.
     */
    private void stopLocationUpdates() {
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        } else {
            this.locationCallback.onLocationError(LocationError.CONNECTION_FAILED);
        }
    }
}
