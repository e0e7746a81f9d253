package com.privevel.quotescreator.utility;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The old screens' application object (they cast getApplication() to it): it keeps the installed
 * fonts, the bundled default items and the owned product ids for the screens that share them.
 */
public class ApplicationClass extends Application {
    private ArrayList installedFonts = new ArrayList();
    private ArrayList defaultItems = new ArrayList();
    private List<String> purchases = new ArrayList<>();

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
        return purchases;
    }

    public void setPurchases(List<String> products) {
        purchases = products;
    }
}
