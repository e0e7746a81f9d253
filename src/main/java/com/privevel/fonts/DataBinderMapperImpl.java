/*
 * Serves as a data binding mapper that binds no layouts of its own. Its layout and tag tables
 * start empty and its BR table holds one entry, so binder requests return null and tag lookups
 * return 0. collectDependencies hands the framework four other mappers to consult instead.
 */
package com.privevel.fonts;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Starts empty, so get returns the default 0 for any layout id and the tag checks below are
     * skipped.
     */
    public static final SparseIntArray viewTagIds = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four mappers added below.
        ArrayList<DataBinderMapper> fList = new ArrayList<DataBinderMapper>(4);
        fList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        fList.add(new com.privevel.quotescreator.localization.DataBinderMapperImpl());
        fList.add(new com.privevel.quotescreator.theme.DataBinderMapperImpl());
        fList.add(new net.lingala.zip4j.DataBinderMapperImpl());
        return fList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (viewTagIds.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        if (viewTagIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map starts empty, so any tag yields null here and 0 is returned.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    public static final class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<>(1);

        static {
            // Id 0 maps to "_all", and any other id gets null from convertBrIdToString.
            sKeys.put(0, "_all");
        }
    }

    public static final class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<>(0);
    }

    @Override
    public final String convertBrIdToString(int id) {
        return InnerBrLookup.sKeys.get(id);
    }
}
