/*
 * A tag carries a type, an id, display text and a color, and it travels between components as a
 * Parcelable. The constructor that reads a Parcel must read the fields in the order writeToParcel
 * writes them: int type, string id, string tag, int color. Only type and id can change after
 * construction.
 */
package co.renrinex.genie.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemTag implements Parcelable {
    private int type;
    private String id;
    private String tag;
    private int color;

    public ItemTag(int type, String id, String tag, int color) {
        this.type = type;
        this.id = id;
        this.tag = tag;
        this.color = color;
    }

    /**
     * The order must match writeToParcel exactly; a mismatch would read strings as ints.
     */
    protected ItemTag(Parcel in) {
        type = in.readInt();
        id = in.readString();
        tag = in.readString();
        color = in.readInt();
    }

    public static final Creator<ItemTag> CREATOR = new Creator<ItemTag>() {
        @Override
        public ItemTag createFromParcel(Parcel in) {
            return new ItemTag(in);
        }

        @Override
        public ItemTag[] newArray(int size) {
            return new ItemTag[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public int getColor() {
        return color;
    }

    // a typed tag found to name a city, type or subtype becomes that tag
    public void setTypeAndId(int type, String id) {
        // The tag text and color are kept, so the tag still displays the same.
        this.type = type;
        this.id = id;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(tag);
        dest.writeInt(color);
    }
}
