/*
 * Declares an empty public class with no fields or methods.
 */
package com.privevel.quotescreator.quotes;

public class GalleryItems {
}
