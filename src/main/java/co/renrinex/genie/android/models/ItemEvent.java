/*
 * Event summary that can travel in Intents and Bundles through Parcelable. writeToParcel writes
 * the id, name, lid, image URL, start and end time and location in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR is the hook Android uses to rebuild an
 * instance from a Parcel.
 */
package co.renrinex.genie.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemEvent implements Parcelable {
    private long id;
    private String name;
    private String lid;
    private String imgUrl;
    private String startTime;
    private String endTime;
    private ItemLocation location;

    /**
     * This empty protected constructor lets subclasses such as EventDetails, and reflection,
     * create an instance without values.
     */
    protected ItemEvent() {
    }

    /**
     * A new field has to be read here at the same position it is written in writeToParcel.
     * Otherwise every field after it reads the wrong data.
     */
    protected ItemEvent(Parcel in) {
        id = in.readLong();
        name = in.readString();
        lid = in.readString();
        imgUrl = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        // ItemLocation's class loader is passed so the nested Parcelable's class can be found. A
        // null location written by writeParcelable comes back as null.
        location = in.readParcelable(ItemLocation.class.getClassLoader());
    }

    /**
     * newArray only sizes the typed array; createFromParcel does the reading through the protected
     * constructor.
     */
    public static final Creator<ItemEvent> CREATOR = new Creator<ItemEvent>() {
        @Override
        public ItemEvent createFromParcel(Parcel in) {
            return new ItemEvent(in);
        }

        @Override
        public ItemEvent[] newArray(int size) {
            return new ItemEvent[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLid() {
        return lid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public ItemLocation getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(lid);
        dest.writeString(imgUrl);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeParcelable(location, flags);
    }
}
