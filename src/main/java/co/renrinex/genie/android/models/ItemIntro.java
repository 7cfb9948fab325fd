/*
 * Intro page entry with a title, body text, an image resource and an icon resource, fixed by the
 * constructor and read through getters only.
 */
package co.renrinex.genie.android.models;

public class ItemIntro {

    private String title;
    private String text;
    private int imageResId;
    private int iconResId;

    public ItemIntro(String title, String text, int imageResId, int iconResId) {
        this.title = title;
        this.text = text;
        this.imageResId = imageResId;
        this.iconResId = iconResId;
    }
    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
