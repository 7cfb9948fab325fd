/*
 * Immutable user reference holding an id, a display name and an image URL, all set in the
 * constructor. ItemComment holds one as the comment's author.
 */
package co.renrinex.genie.android.models;

public class ItemUser {
    private long id;
    private String displayName;
    private String imgUrl;

    public ItemUser(long id, String displayName, String imgUrl) {
        this.id = id;
        this.displayName = displayName;
        this.imgUrl = imgUrl;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
