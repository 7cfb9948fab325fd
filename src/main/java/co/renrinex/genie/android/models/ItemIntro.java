package co.renrinex.genie.android.models;

public class ItemIntro {

    private String titleResId;
    private String textResId;
    private int imageResId;
    private int iconResId;

    public ItemIntro(String titleResId, String textResId, int imageResId, int iconResId) {
        this.titleResId = titleResId;
        this.textResId = textResId;
        this.imageResId = imageResId;
        this.iconResId = iconResId;
    }
    public String getTitleResId() {
        return titleResId;
    }

    public String getTextResId() {
        return textResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
