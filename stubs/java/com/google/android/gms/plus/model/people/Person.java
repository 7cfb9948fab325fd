// Stand-in for Google+ Person: the Plus profile of a signed-in Google account, from the device account's user
// data ("profile_url", "gender" male/female/other, "photo_url", "cover_url").
package com.google.android.gms.plus.model.people;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * A final class with a static load method here, whereas Google+ declares Person as an interface
 * obtained through its People API.
 */
public final class Person {
    private final String url;
    private final int gender;
    private final Image image;
    private final Cover cover;

    private Person(String url, int gender, Image image, Cover cover) {
        this.url = url;
        this.gender = gender;
        this.image = image;
        this.cover = cover;
    }

    // The profile of the device account the sign-in gave, or null when that account is gone.
    public static Person load(Context context, GoogleSignInAccount signInAccount) {
        AccountManager manager = AccountManager.get(context);
        for (Account account : manager.getAccountsByType(GoogleSignIn.ACCOUNT_TYPE)) {
            if (account.name.equals(signInAccount.getEmail())) {
                String gender = manager.getUserData(account, "gender");
                String coverUrl = manager.getUserData(account, "cover_url");
                return new Person(manager.getUserData(account, "profile_url"),
                        "male".equalsIgnoreCase(gender) ? 0 : "female".equalsIgnoreCase(gender) ? 1 : 2,
                        new Image(manager.getUserData(account, "photo_url")),
                        coverUrl != null ? new Cover(new Image(coverUrl)) : null);
            }
        }
        return null;
    }

    public String getUrl() {
        return url;
    }

    // 0 male, 1 female, 2 other.
    public int getGender() {
        return gender;
    }

    public Image getImage() {
        return image;
    }

    public Cover getCover() {
        return cover;
    }

    public static final class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static final class Cover {
        private final Image coverPhoto;

        Cover(Image coverPhoto) {
            this.coverPhoto = coverPhoto;
        }

        public Image getCoverPhoto() {
            return coverPhoto;
        }
    }
}
