/*
 * Holds one banner: an id, a title, a lid string, an image URL and a link. All five are set once
 * in the constructor and only read afterwards.
 */
package co.renrinex.genie.android.models;

public class ItemBanner {
    private String id;
    private String title;
    private String lid;
    private String imgUrl;
    private String link;

    public ItemBanner(String id, String title, String lid, String imgUrl, String link) {
        this.id = id;
        this.title = title;
        this.lid = lid;
        this.imgUrl = imgUrl;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLid() {
        return lid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }
}
