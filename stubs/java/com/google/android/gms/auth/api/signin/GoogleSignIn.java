// Stand-in for Google sign-in: signs in the first account of type "com.google" in the device's AccountManager.
// Profile from the account's user data ("id", "display_name", "photo_url"); the id token is the account's auth
// token of type "audience:server:client_id:" + serverClientId.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;

public final class GoogleSignIn {
    public static final String ACCOUNT_TYPE = "com.google";

    // The signed-in account, or null when the device holds no Google account.
    public static GoogleSignInAccount getSignedInAccount(Context context, String serverClientId) {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            return null;
        }
        Account account = accounts[0];
        String photoUrl = manager.getUserData(account, "photo_url");
        return new GoogleSignInAccount(manager.getUserData(account, "id"), manager.getUserData(account, "display_name"),
                account.name, photoUrl != null ? Uri.parse(photoUrl) : null,
                manager.peekAuthToken(account, "audience:server:client_id:" + serverClientId));
    }
}
