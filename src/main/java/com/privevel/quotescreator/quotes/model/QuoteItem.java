/*
 * Holds one quote's id, author and body, which Gson fills from the id, author and body keys. It
 * travels between components as a Parcelable. The Parcel constructor reads id, body and author in
 * the order writeToParcel writes them, so changing either one means changing both.
 */
package com.privevel.quotescreator.quotes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuoteItem implements Parcelable {

    @SerializedName("id")
    private int quoteId;
    @SerializedName("author")
    private String author;
    @SerializedName("body")
    private String body;

    /**
     * The arguments come in the order id, body, author, which differs from the order the fields
     * are declared in.
     */
    public QuoteItem(int quoteId, String body, String author) {
        this.quoteId = quoteId;
        this.body = body;
        this.author = author;
    }

    public QuoteItem(Parcel in) {
        quoteId = in.readInt();
        body = in.readString();
        author = in.readString();
    }

    public final int getQuoteId() {
        return quoteId;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getBody() {
        return body;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writes body before author to match the read order in the Parcel constructor.
        parcel.writeInt(quoteId);
        parcel.writeString(body);
        parcel.writeString(author);
    }

    public static final Parcelable.Creator<QuoteItem> CREATOR =
            new Parcelable.Creator<>() {
                @Override
                public QuoteItem createFromParcel(Parcel parcel) {
                    return new QuoteItem(parcel);
                }

                @Override
                public QuoteItem[] newArray(int size) {
                    return new QuoteItem[size];
                }
            };
}
