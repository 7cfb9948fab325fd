// Stand-in for Facebook login: reads the first account of type "com.facebook.auth.login" in the device's
// AccountManager; its user data holds the profile under the Graph API names.
package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

public final class FacebookAccount {
    public static final String ACCOUNT_TYPE = "com.facebook.auth.login";
    private static final String[] FIELDS = {"id", "access_token", "email", "first_name", "last_name", "gender",
            "profile_pic", "profile_url", "cover"};

    // The profile (the fields the account holds; "email" defaults to the account name), or null when the device holds no Facebook account.
    // Throws when the account holds no "access_token" (the login cannot complete).
    public static Bundle getProfile(Context context) throws FacebookException {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            return null;
        }
        Bundle profile = new Bundle();
        for (String field : FIELDS) {
            String value = manager.getUserData(accounts[0], field);
            if (value != null) {
                profile.putString(field, value);
            }
        }
        if (!profile.containsKey("email")) {
            profile.putString("email", accounts[0].name);
        }
        if (!profile.containsKey("access_token")) {
            throw new FacebookException("The Facebook account " + accounts[0].name + " holds no access token");
        }
        return profile;
    }
}
