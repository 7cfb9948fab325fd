/*
 * Holds one map location, with a name, image, type and city names, address, marker name,
 * coordinates and a users' rating. It can be passed between screens as a Parcelable. writeToParcel
 * and the Parcel constructor have to list the ten fields in the same order, and getLocation wraps
 * the coordinates for map code.
 */
package co.renrinex.genie.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class ItemLocation implements Parcelable {
    private long id;
    private String name;
    private String imgUrl;
    private String typeName;
    private String cityName;
    private String address;
    private String markerName;
    private double latitude;
    private double longitude;
    private float usersRating;

    /**
     * This constructor leaves cityName, address and markerName null and usersRating at 0. Only the
     * Parcel constructor or reflection fill those fields.
     */
    public ItemLocation(long id, String name, String imgUrl, String typeName, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
        this.typeName = typeName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The order here mirrors writeToParcel exactly: three strings after id, then three more, then
     * two doubles and a float. Swapping any two reads of the same type gives wrong data without an
     * error.
     */
    protected ItemLocation(Parcel in) {
        id = in.readLong();
        name = in.readString();
        imgUrl = in.readString();
        typeName = in.readString();
        cityName = in.readString();
        address = in.readString();
        markerName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        usersRating = in.readFloat();
    }

    public static final Creator<ItemLocation> CREATOR = new Creator<ItemLocation>() {
        @Override
        public ItemLocation createFromParcel(Parcel in) {
            return new ItemLocation(in);
        }

        @Override
        public ItemLocation[] newArray(int size) {
            return new ItemLocation[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAddress() {
        return address;
    }

    public String getMarkerName() {
        return markerName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * A new LatLng is built on each call from the stored doubles, so changing the result does not
     * affect this object.
     */
    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }

    public float getUsersRating() {
        return usersRating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeString(typeName);
        dest.writeString(cityName);
        dest.writeString(address);
        dest.writeString(markerName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // usersRating is written last and read last; a field added after it has to go after it in
        // both methods.
        dest.writeFloat(usersRating);
    }
}
