/*
 * Holds one page of items as untyped objects, with its Meta. There are no setters, so both getters
 * return null unless the fields are filled from outside.
 */
package quotesdata;

import com.privevel.quotescreator.quotes.model.Meta;

import java.util.List;

/**
 * A v1 quote list response: one page of quotes and its meta (next page, count).
 */
public class QuotesList {
    private List<Object> data;
    private Meta meta;

    public List<Object> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
