/*
 * Holds one comment: its id, text, an int rating, a date string and its author as an ItemUser. All
 * fields are set in the constructor.
 */
package co.renrinex.genie.android.models;

public class ItemComment {
    private String id;
    private String text;
    private int rating;
    private String date;
    private ItemUser user;

    public ItemComment(String id, String text, int rating, String date, ItemUser user) {
        this.id = id;
        this.text = text;
        this.rating = rating;
        this.date = date;
        this.user = user;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getRating() {
        return rating;
    }

    public String getDate() {
        return date;
    }

    public ItemUser getUser() {
        return user;
    }

    /**
     * The author is the only field that can be changed after the comment is built.
     */
    public void setUser(ItemUser user) {
        this.user = user;
    }
}
