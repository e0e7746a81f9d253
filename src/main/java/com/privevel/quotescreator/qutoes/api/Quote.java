/*
 * Immutable quote record. QuotesAdapter shows body as a row's title and shows name, after a dash,
 * as its subtitle.
 */
package com.privevel.quotescreator.qutoes.api;

/**
 * One quote of the v1 API: its id, its text and its author's name.
 */
public class Quote {
    private final String id, body, name;

    public Quote(String id, String body, String name) {
        this.id = id;
        this.body = body;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getName() {
        return name;
    }
}
