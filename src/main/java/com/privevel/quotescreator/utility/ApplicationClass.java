/*
 * Application subclass that holds the installed-font and default-item lists in memory for the life
 * of the process. The purchase accessors come in three getter and setter pairs under different
 * names. All of them route through getPurchases and setPurchases, which read and write via
 * PurchaseChecker with this application as the context, so every name sees the same product list.
 */
package com.privevel.quotescreator.utility;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import purchase.PurchaseChecker;

/**
 * The old screens' application object (they cast getApplication() to it): it keeps the installed
 * fonts and the bundled default items; the owned product ids they get from billing go to the one
 * purchase store (purchase.PurchaseChecker).
 */
public class ApplicationClass extends Application {
    /**
     * The setters store the list they are given, and getInstalledFonts returns the stored list
     * itself, so a caller that changes the returned list changes the shared state.
     */
    private ArrayList installedFonts = new ArrayList();
    private ArrayList defaultItems = new ArrayList();

    public ArrayList getInstalledFonts() {
        return installedFonts;
    }

    public void setInstalledFonts(ArrayList fonts) {
        installedFonts = fonts;
    }

    public void setDefaultItems(ArrayList items) {
        defaultItems = items;
    }

    public List<String> getPurchases() {
        return PurchaseChecker.getPurchasedProducts(this);
    }

    public void setPurchases(List<String> products) {
        PurchaseChecker.setPurchasedProducts(this, products);
    }

    /**
     * These alias pairs exist so that screens using any of the three names reach the same stored
     * list.
     */
    public List<String> getPurchasedProducts() {
        return getPurchases();
    }

    public void setPurchasedProducts(List<String> products) {
        setPurchases(products);
    }

    public List<String> getPurchasedSkus() {
        return getPurchases();
    }

    public void setPurchasedSkus(List<String> products) {
        setPurchases(products);
    }
}
