/*
 * Immutable topic record whose id and name strings are fixed at construction.
 */
package com.privevel.quotescreator.qutoes.api;

/**
 * One topic of the v1 API.
 */
public class Category {
    private final String id, name;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
