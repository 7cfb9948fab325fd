// Stand-in for Play services' InstanceID: makes a token once per sender and scope and keeps it in SharedPreferences.
// As the real one, making a new token needs the network (else IOException SERVICE_NOT_AVAILABLE).
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public final class InstanceID {
    private final SharedPreferences preferences;
    private final ConnectivityManager connectivity;

    private InstanceID(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        preferences = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = "token|" + authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) throw new IOException("SERVICE_NOT_AVAILABLE");
            // A random UUID made on the device, unlike the real token, which Google's servers
            // issue.
            token = UUID.randomUUID().toString();
            preferences.edit().putString(key, token).commit();
        }
        return token;
    }

    // Drops every token (and the subscriptions made with them): the next getToken makes new ones.
    public void deleteInstanceID() {
        preferences.edit().clear().commit();
    }
}
