/*
 * Serializable article record. The constructor sets title, author, link, date and size, and there
 * are only getters, so the values are fixed once it is built.
 */
package app.model;

import java.io.Serializable;

public class ArticleInfo implements Serializable {
    private String title;
    private String author;
    private String link;
    private String date;
    private String size;

    /**
     * The third argument, article, is stored as the link returned by getLink.
     */
    public ArticleInfo(String title,
                       String author,
                       String article,
                       String thumbnail,
                       String date,
                       String size) {

        this.title = title;
        this.author = author;
        this.link = article;
        this.date = date;
        this.size = size;
    }

    public String getLink() { return this.link; }
    public String getAuthor() { return this.author; }
    public String getTitle() { return this.title; }
    public String getSize() { return this.size; }
    public String getDate() { return this.date; }

}
