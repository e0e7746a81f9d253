/*
 * Lets the user browse folders and store one as the save location. onCreate builds a path label,
 * an OK button and a list in code, then opens the saved or default folder. open refills the shared
 * names list and refreshes the adapter, and both click handlers read current. getDirectory is
 * static, so other code can read the chosen folder without starting the activity.
 */
package com.privevel.quotescreator.directory.picker;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The editor's settings: picks the folder saved images go to ("directory" in the "settings"
 * preferences). Tapping ".." goes up, a folder opens it, Select keeps the one shown.
 */
public class DirectoryActivity extends AppCompatActivity {
    public static final String PREFS = "settings";
    public static final String KEY_DIRECTORY = "directory";
    /**
     * Only open sets this field, and the click handlers read it, so open must run before any click
     * can happen; onCreate ensures this by calling it last.
     */
    File current;
    TextView pathView;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place, never replaced.
     */
    final ArrayList<String> names = new ArrayList<>();
    ArrayAdapter<String> adapter;

    /** The folder images are saved to: the one picked here, else Pictures/<app name>. */
    public static File getDirectory(Context context, String appName) {
        String path = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_DIRECTORY, null);
        return path != null ? new File(path)
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        Button select = new Button(this);
        select.setText(android.R.string.ok);
        ListView list = new ListView(this);
        layout.addView(pathView);
        layout.addView(select);
        layout.addView(list);
        setContentView(layout);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        // Row 0 is ".." only when the folder has a parent, which matches open. In /a/b, row 0 goes
        // up to /a; at /, row 0 is the first subfolder and opens it.
        list.setOnItemClickListener((parent, view, position, id) -> open(position == 0 && current.getParentFile() != null
                ? current.getParentFile() : new File(current, names.get(position))));
        select.setOnClickListener(v -> {
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_DIRECTORY, current.getAbsolutePath()).apply();
            finish();
        });
        File start = getDirectory(this, getString(com.privevel.quotescreator.R.string.app_name));
        // The result of mkdirs is not checked: if the folder still does not exist, listFiles
        // returns null and open shows only "..".
        start.mkdirs();
        open(start);
    }

    void open(File directory) {
        current = directory;
        pathView.setText(directory.getAbsolutePath());
        names.clear();
        if (directory.getParentFile() != null) {
            names.add("..");
        }
        // Only subfolders are listed, so files never appear; they are sorted by path, because File
        // compares pathnames.
        File[] files = directory.listFiles(File::isDirectory);
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                names.add(file.getName());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
