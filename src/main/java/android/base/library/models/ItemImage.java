/*
 * Holds an image's url and caption text and lets them travel between Android components inside a
 * Parcel; writeToParcel and the Parcel constructor, reached through CREATOR, handle the same two
 * strings in the same order.
 */
package android.base.library.models;

import android.os.Parcel;
import android.os.Parcelable;

// A photo of a gallery: its url and caption.
public class ItemImage implements Parcelable {

    private String url;
    private String text;

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping the two reads would put the
     * caption into url and the url into text.
     */
    protected ItemImage(Parcel in) {
        url = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ItemImage> CREATOR = new Creator<ItemImage>() {
        @Override
        public ItemImage createFromParcel(Parcel in) {
            return new ItemImage(in);
        }

        @Override
        public ItemImage[] newArray(int size) {
            return new ItemImage[size];
        }
    };
}
