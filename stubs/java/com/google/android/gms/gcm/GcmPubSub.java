// Stand-in for Play services' GcmPubSub: records topic subscriptions of tokens this device's InstanceID made.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class GcmPubSub {
    private final SharedPreferences preferences;

    private GcmPubSub(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    /**
     * Any topic name is accepted here; Play services throws IllegalArgumentException for names not
     * in the /topics/ form.
     */
    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || !preferences.getAll().containsValue(registrationToken)) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String key = "topics|" + registrationToken;
        Set<String> topics = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
        topics.add(topic);
        preferences.edit().putStringSet(key, topics).apply();
    }
}
