/*
 * Holds one place category: an id, a name, an image URL, a color string and its subtypes. Its
 * color is parsed the same way as in ItemSubtype.
 */
package co.renrinex.genie.android.models;

import android.graphics.Color;

import java.util.ArrayList;

public class ItemType {
    private long id;
    private String name;
    private String imgUrl;
    private String color;
    /**
     * The subtype list starts empty rather than null.
     */
    private ArrayList<ItemSubtype> subTypes = new ArrayList<>();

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
     * The string is parsed on each call, and an unrecognized color string throws
     * IllegalArgumentException.
     */
    public int getParsedColor() {
        return Color.parseColor(color);
    }

    public ArrayList<ItemSubtype> getSubTypes() {
        return subTypes;
    }
}
