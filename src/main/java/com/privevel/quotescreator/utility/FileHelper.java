/*
 * Builds in-memory lists from bundled data: one FontItem per file in assets/fonts, one Template
 * per TemplateSeeder.CATALOGUE row, and one ColorItem per entry of R.array.editor_colors. Nothing
 * is cached, so each call reads the data again and returns a new list. getDefaultItems returns the
 * same thing as getTemplates.
 */
package com.privevel.quotescreator.utility;

import android.content.Context;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.model.ColorItem;
import com.privevel.quotescreator.model.FontItem;
import com.privevel.quotescreator.model.Template;

import java.io.IOException;
import java.util.ArrayList;

import utils.TemplateSeeder;

/** The editor's bundled data: the fonts in assets/fonts, the template catalogue and the colour list. */
public class FileHelper {
    private final Context context;

    public FileHelper(Context context) {
        this.context = context;
    }

    public ArrayList<FontItem> getFonts() {
        ArrayList<FontItem> fonts = new ArrayList<>();
        try {
            for (String name : context.getAssets().list("fonts")) {
                // Each font's path is asset-relative, as Typeface.createFromAsset expects, so
                // "Lobster.ttf" becomes "fonts/Lobster.ttf". If listing the folder throws, the
                // stack trace is printed and the empty list is returned.
                fonts.add(new FontItem(name, "fonts/" + name, true));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fonts;
    }

    /** The bundled templates (type 0, background = the drawable's name). */
    public ArrayList<Template> getTemplates() {
        ArrayList<Template> templates = new ArrayList<>();
        for (String[] entry : TemplateSeeder.CATALOGUE) {
            // Each catalogue row is read at indexes 0 to 5, so every row needs at least six
            // entries. The Template arguments the catalogue does not supply are filled with the
            // fixed strings and ints shown.
            templates.add(new Template(entry[0], "30", entry[1], entry[2], entry[3], entry[4], "25", "60", entry[5],
                    "25", "60", "1", 0, 0, "5"));
        }
        return templates;
    }

    public ArrayList<Template> getDefaultItems() {
        return getTemplates();
    }

    public ArrayList<ColorItem> getColors() {
        ArrayList<ColorItem> colors = new ArrayList<>();
        for (String color : context.getResources().getStringArray(R.array.editor_colors)) {
            colors.add(new ColorItem(color));
        }
        return colors;
    }
}
