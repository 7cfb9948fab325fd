/*
 * Holds one notification: an id, an int type, a title, text, a date string and a read flag. Only
 * the read flag can change after it is built, through setRead.
 */
package co.renrinex.genie.android.models;

public class ItemNotification {
    private String id;
    private int type;
    private String title;
    private String text;
    private String date;
    private boolean read;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
