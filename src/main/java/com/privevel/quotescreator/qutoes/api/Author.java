/*
 * Immutable author record that holds id, name and image strings, each set once by the constructor.
 */
package com.privevel.quotescreator.qutoes.api;

/**
 * One author of the v1 API; image is the URL of the author's picture.
 */
public class Author {
    private final String id, name, image;

    public Author(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
