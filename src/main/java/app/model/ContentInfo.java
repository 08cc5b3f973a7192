/*
 * Serializable record for a content entry. The constructor stores title, url, thumbnail,
 * description and a favorite flag, and the class has only getters, so an entry cannot change after
 * it is created. Callers read the flag through isFavorite.
 */
package app.model;

import java.io.Serializable;

public class ContentInfo implements Serializable {
    private String title;
    private String url;
    private String thumbnail;
    private String description;
    private boolean favorite;

    /**
     * Only title, url, thumbnail, description and favorite are assigned to fields.
     */
    public ContentInfo(String title,
                       String url,
                       String date,
                       String time,
                       String category,
                       String genre,
                       String thumbnail,
                       String size,
                       String description,
                       String resolution,
                       boolean favorite,
                       boolean isPremium,
                       boolean clear,
                       boolean isNew) {

        this.title = title;
        this.url = url;
        this.thumbnail = thumbnail;
        this.description = description;
        this.favorite = favorite;
    }

    public String getTitle() { return this.title; }
    public String getThumbnail() { return this.thumbnail; }
    public String getUrl() { return this.url; }
    public String getDescription() { return this.description; }
    public boolean isFavorite() { return this.favorite; }

}
