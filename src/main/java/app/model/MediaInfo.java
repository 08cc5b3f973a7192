/*
 * Serializable media record holding an id, name, link and thumbnail, set once by the constructor
 * and exposed through getters only.
 */
package app.model;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    private String id;
    private String name;
    private String thumbnail;
    private String link;

    /**
     * Arguments are positional: the fourth becomes link and the fifth becomes thumbnail.
     */
    public MediaInfo(String id,
                     String name,
                     String value,
                     String link,
                     String thumbnail) {

        this.id = id;
        this.name = name;
        this.link = link;
        this.thumbnail = thumbnail;
    }

    /**
     * Returns the thumbnail field, that is, the constructor's fifth argument.
     */
    public String getImage() { return this.thumbnail; }
    public String getId() { return this.id; }
    public String getLink() { return this.link; }
    public String getName() { return this.name; }

}
