/*
 * A recent quote (id, body and author) that Gson maps from the JSON keys id, body and author, and
 * that Android can pass between components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same order, int id then body then author, or the values would be read
 * back into the wrong fields.
 */
package com.privevel.quotescreator.quotes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentQuoteItem implements Parcelable
{
    @Expose
    @SerializedName("id")
    private int quoteId;
    @Expose
    @SerializedName("body")
    private String body;
    @Expose
    @SerializedName("author")
    private String author;
    /**
     * Android looks up this static CREATOR to rebuild instances; it hands each Parcel to the
     * Parcel constructor.
     */
    public static final Creator<RecentQuoteItem> CREATOR = new Creator() {
        @Override
        public RecentQuoteItem createFromParcel(Parcel parcel) {
            return new RecentQuoteItem(parcel);
        }

        @Override
        public RecentQuoteItem[] newArray(int size) {
            return new RecentQuoteItem[size];
        }
    };

    public RecentQuoteItem(int quoteId, String body, String author) {
       this.quoteId = quoteId;
       this.body = body;
       this.author = author;
    }

    /**
     * Reads in exactly the order writeToParcel writes; the strings may come back null if null was
     * written.
     */
    public RecentQuoteItem(Parcel in) {
        this.quoteId = in.readInt();
        this.body = in.readString();
        this.author = in.readString();
    }

    public int getQuoteId() {
        return this.quoteId;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.quoteId);
        dest.writeString(this.body);
        dest.writeString(this.author);
    }
}
