/*
 * Holds an event's full details. It adds description HTML, the user's attendance flag, attendance
 * and comment counts, and a comment list to the fields of ItemEvent.
 */
package co.renrinex.genie.android.models;

import java.util.ArrayList;

public class EventDetails extends ItemEvent {
    private String htmlText;
    private boolean isAttending;
    private int numberOfAttending;
    private int numberOfComments;
    /**
     * The comment list starts empty rather than null.
     */
    private ArrayList<ItemComment> comments = new ArrayList<>();

    public String getHtmlText() {
        return htmlText;
    }

    public boolean isAttending() {
        return isAttending;
    }

    /**
     * This is the only setter; changing the flag leaves numberOfAttending as it was loaded.
     */
    public void setIsAttending(boolean isAttending) {
        this.isAttending = isAttending;
    }

    public int getNumberOfAttending() {
        return numberOfAttending;
    }

    public int getNumberOfComments() {
        return numberOfComments;
    }

    public ArrayList<ItemComment> getComments() {
        return comments;
    }
}
