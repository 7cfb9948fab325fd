/*
 * News feed entry whose kind is worked out from which references are set, not stored. An event
 * makes it EVENT; otherwise a location makes it LOCATION; otherwise it is NEWS. Photos and
 * products start as empty lists that the setters may replace, and hasGallery can only be read.
 */
package co.renrinex.genie.android.models;

import android.base.library.models.ItemImage;
import android.text.TextUtils;

import co.renrinex.genie.android.helpers.NewsTypes;

import java.util.ArrayList;

public class ItemNews {
    private long id;
    private String title;
    private String lid;
    private String date;
    private String imgUrl;
    private String text;
    private ItemCity city;
    private ItemLocation location;
    private ItemEvent event;
    /**
     * These start empty, so callers can iterate without a null check unless a setter passes null.
     */
    private ArrayList<ItemImage> photos = new ArrayList<>();
    private ArrayList<ItemProduct> products = new ArrayList<>();
    private boolean hasGallery;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        // The event check comes first, so an item with both an event and a location counts as
        // EVENT.
        return event != null ? NewsTypes.EVENT : location != null ? NewsTypes.LOCATION : NewsTypes.NEWS;
    }

    public boolean hasNews() {
        // A location item with a title but an empty lid gives false, and any event item gives
        // false.
        return getType() != NewsTypes.EVENT && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(lid);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ItemCity getCity() {
        return city;
    }

    public void setCity(ItemCity city) {
        this.city = city;
    }

    public ItemLocation getLocation() {
        return location;
    }

    public void setLocation(ItemLocation location) {
        this.location = location;
    }

    public ItemEvent getEvent() {
        return event;
    }

    public void setEvent(ItemEvent event) {
        this.event = event;
    }

    public String getText() {
        return text;
    }

    public ArrayList<ItemImage> getPhotos() {
        return photos;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPhotos(ArrayList<ItemImage> photos) {
        this.photos = photos;
    }

    public ArrayList<ItemProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ItemProduct> products) {
        this.products = products;
    }

    public boolean isHasGallery() {
        return hasGallery;
    }
}
