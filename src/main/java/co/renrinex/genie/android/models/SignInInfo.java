/*
 * Read-only sign-in response holding an error flag, a message and the signed-in user's info.
 */
package co.renrinex.genie.android.models;

public class SignInInfo {
    private boolean error;
    private String message;
    private UserInfo userInfo;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
