/*
 * Mutable serializable record for one content item. Three constructors each fill a different
 * subset of fields, and any field a constructor skips stays null. Setters cover only some fields,
 * so name, date, time, genre, views, price, badge, language and tags can only come from a
 * constructor. Arguments are positional and orders differ between constructors; for example, the
 * third argument is title in the long constructor but url in the sixteen-argument one.
 */
package app.model;

import java.io.Serializable;

public class ContentDetails implements Serializable {

    /**
     * Set by all three constructors and by setId.
     */
    private String id;
    /**
     * Filled only from the title argument of the longest constructor; there is no setter, so
     * getName returns null for objects built any other way.
     */
    private String name;
    private String url;

    private String thumbnail;
    private String category;

    private String type;

    private String description;

    private String image;
    private String size;
    private String duration;
    private String language;
    private String genre;


    private String badge;
    private String date;
    private String time;
    private String rating;
    private String views;
    private String price;
    private String tags;

    private String subtitle;


    /**
     * Set only by the nine-argument constructor or by setAuthor.
     */
    private String author;

    /**
     * Leaves every field null. The setters can fill most fields afterwards, but not name, date,
     * time, genre, views, price, badge, language or tags.
     */
    public ContentDetails() {
    }

    /**
     * The only constructor that sets name (from title), tags, date, time and genre. Example:
     * passing "Clip" as title makes getName return "Clip".
     */
    public ContentDetails(String source,
                          String id,
                          String title,
                          String url,
                          String description,
                          String subtitle,
                          String thumbnail,
                          String category,
                          String type,
                          String image,
                          String size,
                          String tags,
                          String duration,
                          String rating,
                          String badge,
                          String language,
                          String date,
                          String director,
                          String cast,
                          String quality,
                          String country,
                          String status,
                          String time,
                          String genre,
                          String views,
                          String likes,
                          String price,
                          Object extra) {
        this.id = id;
        this.name = title;
        this.url = url;

        this.description = description;
        this.subtitle = subtitle;

        this.thumbnail = thumbnail;
        this.category = category;
        this.type = type;


        this.image = image;
        this.size = size;
        this.tags = tags;
        this.duration = duration;
        this.rating = rating;
        this.badge = badge;
        this.language = language;
        this.date = date;
        this.time = time;

        this.genre = genre;
        this.views = views;

        this.price = price;

    }

    /**
     * The only constructor that sets author. name, image, size, duration and the other media
     * fields stay null.
     */
    public ContentDetails(String id,
                          String description,
                          String subtitle,
                          String author,
                          String category,
                          String type,
                          String rating,
                          String thumbnail,
                          String url) {

        this.id = id;
        this.description = description;
        this.subtitle = subtitle;

        this.author = author;

        this.category = category;
        this.type = type;
        this.rating = rating;

        this.thumbnail = thumbnail;
        this.url = url;
    }


    /**
     * Like the long constructor but without title, subtitle, tags, date, time or genre, so getName
     * and getSubtitle return null unless those are set later.
     */
    public ContentDetails(String source,
                          String id,
                          String url,
                          String description,
                          String thumbnail,
                          String category,
                          String type,
                          String image,
                          String size,
                          String duration,
                          String rating,
                          String badge,
                          String language,
                          String views,
                          String likes,
                          String price) {


        this.id = id;
        this.url = url;
        this.description = description;
        this.thumbnail = thumbnail;
        this.category = category;
        this.type = type;

        this.image = image;
        this.size = size;
        this.duration = duration;
        this.rating = rating;
        this.badge = badge;
        this.language = language;
        this.views = views;

        this.price = price;
    }

    /**
     * Setters replace the field outright; a null argument clears it.
     */
    public void setThumbnail(String path) {
        this.thumbnail = path;
    }
    public void setCategory(String str) {
        this.category = str;
    }
    public void setType(String str) {
        this.type = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setUrl(String path) {
        this.url = path;
    }


    public void setSize(String str) { this.size = str; }
    public void setImage(String str) { this.image = str; }
    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setDuration(String t) { this.duration = t; }
    public String getDuration() { return this.duration; }
    public String getRating() { return this.rating; }

    public String getName() { return this.name; }
    public String getPrice() { return this.price; }
    public String getAuthor() { return this.author; }

    public String getId() { return this.id; }
    public String getViews() { return this.views; }

    public String getBadge() { return this.badge; }


    public String getLanguage() { return this.language; }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getCategory() {
        return this.category;
    }

    public String getType() { return this.type; }
    public String getDescription() { return this.description; }

    public String getUrl() { return this.url; }
    /**
     * Reflects only the value given to the longest constructor.
     */
    public String getTags() { return this.tags; }

    public String getSize() { return this.size; }
    public String getImage() { return this.image; }

    public String getDate() { return this.date; }
    public String getSubtitle() { return this.subtitle; }

    public String getTime() { return this.time; }
    public String getGenre() { return this.genre; }

    // Does not store the value.
    public void setTags(String str) { }
    public void setRating(String str) { this.rating = str; }
    public void setAuthor(String str) {
        this.author = str;
    }


    /**
     * Lets callers assign an id after building with the no-argument constructor.
     */
    public void setId(String id) {
        this.id = id;
    }
}
