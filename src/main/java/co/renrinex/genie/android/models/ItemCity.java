/*
 * Read-only city record with a name, an image URL and coordinates. It has no setters and no
 * constructor that takes values, so its private fields can only be filled by reflection, such as a
 * JSON parser.
 */
package co.renrinex.genie.android.models;

public class ItemCity {
    private long id;
    private String name;
    private String imgUrl;
    private double latitude;
    private double longitude;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
