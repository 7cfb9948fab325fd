/*
 * Mutable holder for the signed-in user's profile and session. It carries ids, name, e-mail,
 * image, cover and page URLs, gender, birthday, an access token, the login type and two flags.
 * Every field has a plain getter and setter, and getGenderNameResId turns the gender code into a
 * string resource for display. A new instance starts with gender NOT_DEFINED, login type
 * GOOGLE_PLUS, and both logged and synchronizedData false.
 */
package co.renrinex.genie.android.models;

import android.support.annotation.StringRes;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.helpers.GenderTypes;
import co.renrinex.genie.android.helpers.LoginTypes;

public class UserInfo {
    private long id;
    private String socialId;
    private String name;
    private String email;
    private String imgUrl;
    private String coverUrl;
    private String userUrl;
    /**
     * Gender starts as NOT_DEFINED, so a profile that never sets it shows the not-defined label.
     */
    private int gender = GenderTypes.NOT_DEFINED;
    private String birthday;
    private String accessToken;
    /**
     * The login type starts as GOOGLE_PLUS until setLoginType changes it.
     */
    private int loginType = LoginTypes.GOOGLE_PLUS;
    /**
     * Both flags start false. They are separate fields, and each has to be set on its own.
     */
    private boolean logged;
    private boolean synchronizedData;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @StringRes
    public int getGenderNameResId() {
        // Any code other than MALE or FEMALE, including the NOT_DEFINED default, falls to the
        // not-defined string. For example, a FEMALE code returns R.string.account__gender_female.
        switch (gender) {
            case GenderTypes.MALE:
                return R.string.account__gender_male;
            case GenderTypes.FEMALE:
                return R.string.account__gender_female;
            default:
                return R.string.account__gender_not_defined;
        }
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The token is stored apart from the logged flag; setting one leaves the other unchanged.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public boolean isLogged() {
        return logged;
    }

    public void setLogged(boolean logged) {
        this.logged = logged;
    }

    public boolean isSynchronizedData() {
        return synchronizedData;
    }

    public void setSynchronizedData(boolean synchronizedData) {
        this.synchronizedData = synchronizedData;
    }
}
