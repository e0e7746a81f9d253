/*
 * Makes a new square TextView for each Template on every call. The cell shows the template's name
 * in its text colour over a background. Types 0 and 4 take a drawable looked up by name. Every
 * other type decodes an image file: type 1 from StoragePaths.getTemplatePath, any other from the
 * app-private "gallery" directory.
 */
package com.privevel.quotescreator.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.model.Template;

import java.util.List;

/**
 * The editor's templates as square cells (strip and grid): the background (a drawable for type 0 and the
 * colour entry, the saved or gallery image file for types 1 and 2) under the name in the text colour.
 */
public class TemplateAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * An untyped list; every element must be a Template, or the cast in getView throws
     * ClassCastException.
     */
    private final List templates;

    public TemplateAdapter(Activity activity, List templates) {
        this.activity = activity;
        this.templates = templates;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Template template = (Template) templates.get(position);
        // convertView is never reused, so each cell is built from scratch.
        TextView cell = new TextView(activity);
        // In a GridView cells take the column width. Elsewhere they take the parent's height when
        // it is already laid out, e.g. a strip 120 px high gives 120 by 120, and 160 px before
        // layout.
        int size = parent instanceof GridView ? ((GridView) parent).getColumnWidth() : parent.getHeight() > 0 ? parent.getHeight() : 160;
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setGravity(Gravity.CENTER);
        cell.setText(template.getName());
        // getTextColor must be a string Color.parseColor accepts, such as "#RRGGBB".
        cell.setTextColor(Color.parseColor(template.getTextColor()));
        if (template.getType() == 0 || template.getType() == 4) {
            // Only a trailing ".png" is stripped, e.g. "wood.png" looks up drawable "wood"; other
            // extensions stay in the name.
            String name = template.getBackground().replaceFirst("\\.png$", "");
            // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
            // then leaves the cell with no background.
            cell.setBackgroundResource(activity.getResources().getIdentifier(name, "drawable", activity.getPackageName()));
        } else {
            // Type 1 reads from the template directory; every type other than 0, 1 and 4 reads
            // from the gallery directory.
            String dir = template.getType() == 1 ? utils.StoragePaths.getTemplatePath(activity) : activity.getDir("gallery", Activity.MODE_PRIVATE).getPath();
            String path = dir + "/" + template.getBackground();
            // BitmapFactory.decodeFile returns null for a missing or unreadable file; the drawable
            // then has no bitmap to draw.
            cell.setBackground(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeFile(path)));
        }
        return cell;
    }
}
