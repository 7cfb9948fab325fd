/*
 * All the data for one location page: text, features, photos, ratings, comments, events, contacts,
 * products, subtypes, nearby and similar locations, and coordinates. Besides the accessors, the
 * count methods give how many list rows each section takes, adding one extra row when a section is
 * not empty. The star counts live in the inner Rating class, and their total decides how many
 * comment rows appear. The lists start null, so each count method needs its list, or rating,
 * assigned first. Products have a getter only.
 */
package co.renrinex.genie.android.models;

import android.base.library.models.ItemImage;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class LocationDetails {
    /**
     * Caps the comment rows once there are more ratings than this.
     */
    public static final int MIN_COMMENT_COUNT = 3;
    private String name;
    private String lid;
    private String htmlText;
    private ArrayList<String> features;
    private ArrayList<ItemImage> photos;
    private ArrayList<ItemComment> comments;
    private ArrayList<ItemLocation> nearbyLocations;
    private ArrayList<ItemLocation> similarLocations;
    private ArrayList<ItemSubtype> subTypes;
    private double usersRating;
    /**
     * Rating is an inner, non-static class, so an instance needs an enclosing LocationDetails.
     */
    private Rating rating;
    private ItemComment userComment;
    private String cityName;
    private String address;
    private double latitude;
    private double longitude;
    private String markerName;
    private ArrayList<ItemEvent> events;
    private ArrayList<ItemContact> contacts;
    private ArrayList<ItemProduct> products;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    public ArrayList<String> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<String> features) {
        this.features = features;
    }

    public ArrayList<ItemImage> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<ItemImage> photos) {
        this.photos = photos;
    }

    public double getUsersRating() {
        return usersRating;
    }

    public void setUsersRating(double usersRating) {
        this.usersRating = usersRating;
    }

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public ItemComment getUserComment() {
        return userComment;
    }

    public void setUserComment(ItemComment userComment) {
        this.userComment = userComment;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMarkerName() {
        return markerName;
    }

    public void setMarkerName(String markerName) {
        this.markerName = markerName;
    }

    public ArrayList<ItemEvent> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<ItemEvent> events) {
        this.events = events;
    }

    public ArrayList<ItemContact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<ItemContact> contacts) {
        this.contacts = contacts;
    }

    public ArrayList<ItemSubtype> getSubTypes() {
        return subTypes;
    }

    public void setSubTypes(ArrayList<ItemSubtype> subTypes) {
        this.subTypes = subTypes;
    }

    public ArrayList<ItemComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<ItemComment> comments) {
        this.comments = comments;
    }

    public ArrayList<ItemProduct> getProducts() {
        return products;
    }

    public ArrayList<ItemLocation> getSimilarLocations() {
        return similarLocations;
    }

    public void setSimilarLocations(ArrayList<ItemLocation> similarLocations) {
        this.similarLocations = similarLocations;
    }

    public ArrayList<ItemLocation> getNearbyLocations() {
        return nearbyLocations;
    }

    public void setNearbyLocations(ArrayList<ItemLocation> nearbyLocations) {
        this.nearbyLocations = nearbyLocations;
    }

    /**
     * A new LatLng is built from the stored coordinates on each call.
     */
    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }

    public String concatSubTypes() {
        // Subtypes "Cafe" and "Bar" build "Cafe, Bar, " and return "Cafe, Bar"; no subtypes return
        // "". subTypes must not be null.
        String tags = "";
        for (ItemSubtype tag : subTypes)
            tags = tags.concat(tag.getName()).concat(", ");
        // strip the trailing separator, if any
        return tags.isEmpty() ? tags : tags.substring(0, tags.length() - 2);
    }

    public int getCommentListCount() {
        // The total number of ratings is compared here, not the comment count. Five ratings give 4
        // rows (three comments plus one); two ratings with two comments give 2.
        return getRating().getRatingsNumber() > MIN_COMMENT_COUNT ? MIN_COMMENT_COUNT + 1 : comments.size();
    }

    public int getEventListCount() {
        // Any number of events takes a fixed 2 rows; for example, 7 events give 2 and none give 0.
        return events.size() > 0 ? 2 : 0;
    }

    public int getProductListCount() {
        // Like events, a non-empty product list takes a fixed 2 rows.
        return products.size() > 0 ? 2 : 0;
    }

    public int getNearbyLocationListCount() {
        // One row per location plus one, so 3 nearby give 4 and none give 0.
        return nearbyLocations.size() > 0 ? nearbyLocations.size() + 1 : 0;
    }

    public int getSimilarLocationListCount() {
        return similarLocations.size() > 0 ? similarLocations.size() + 1 : 0;
    }

    /**
     * Counts of ratings for each star value from 1 to 5.
     */
    public class Rating {
        public int rating_5, rating_4, rating_3, rating_2, rating_1;

        public int getRating_5() {
            return rating_5;
        }

        public void setRating_5(int rating_5) {
            this.rating_5 = rating_5;
        }

        public int getRating_4() {
            return rating_4;
        }

        public void setRating_4(int rating_4) {
            this.rating_4 = rating_4;
        }

        public int getRating_3() {
            return rating_3;
        }

        public void setRating_3(int rating_3) {
            this.rating_3 = rating_3;
        }

        public int getRating_2() {
            return rating_2;
        }

        public void setRating_2(int rating_2) {
            this.rating_2 = rating_2;
        }

        public int getRating_1() {
            return rating_1;
        }

        public void setRating_1(int rating_1) {
            this.rating_1 = rating_1;
        }

        public int getRatingsNumber() {
            // Counts of 4, 3, 0, 1 and 2 give a total of 10.
            return rating_1 + rating_2 + rating_3 + rating_4 + rating_5;
        }
    }
}
