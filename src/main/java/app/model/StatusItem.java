/*
 * Status entry that can be passed either by Java serialization or as an Android Parcelable. Fields
 * are filled by setters after the no-argument constructor, or read back from a Parcel.
 * writeToParcel and the Parcel constructor must handle the five strings in the same order: title,
 * author, link, date, size.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StatusItem implements Serializable, Parcelable {
    private String author;

    private String link;

    private String title;

    private String date;
    private String size;

    /**
     * Used when fields are filled afterwards through the setters; every field starts as null.
     */
    public StatusItem() {
    }

    /**
     * Android uses this public static CREATOR to rebuild items and arrays from a Parcel.
     */
    public static final Creator<StatusItem> CREATOR = new Creator<StatusItem>() {
        @Override
        public StatusItem createFromParcel(Parcel parcel) {
            return new StatusItem(parcel);
        }

        @Override
        public StatusItem[] newArray(int size) {
            return new StatusItem[size];
        }
    };

    /**
     * The read order must match writeToParcel exactly; swapping any two reads would put values
     * into the wrong fields.
     */
    protected StatusItem(Parcel parcel) {
        this.title = parcel.readString();
        this.author = parcel.readString();
        this.link = parcel.readString();
        this.date = parcel.readString();
        this.size = parcel.readString();
    }

    public String getLink() { return this.link; }
    public String getTitle() { return this.title; }
    public String getAuthor() { return this.author; }

    @Override
    public int describeContents() { return 0; }

    public String getDate() { return this.date; }
    public String getSize() { return this.size; }
    public void setLink(String str) { this.link = str; }
    public void setTitle(String str) { this.title = str; }
    public void setAuthor(String str) { this.author = str; }

    public void setDate(String str) { this.date = str; }
    public void setSize(String i) { this.size = i; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.author);
        parcel.writeString(this.link);
        parcel.writeString(this.date);
        parcel.writeString(this.size);
    }

}
