/*
 * Holds one category subtype: an id, a name, an image URL and a color kept as text.
 */
package co.renrinex.genie.android.models;

import android.graphics.Color;

public class ItemSubtype {
    private long id;
    private String name;
    private String imgUrl;
    private String color;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The string is parsed on every call with Color.parseColor, which accepts forms such as
     * "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on text it does not recognize.
     * For example, "#FF0000" gives 0xFFFF0000.
     */
    public int getParsedColor() {
        return Color.parseColor(color);
    }
}
