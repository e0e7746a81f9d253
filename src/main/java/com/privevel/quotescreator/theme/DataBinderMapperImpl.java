/*
 * Acts as the theme module's data binding mapper. It reports the mappers it depends on, turns
 * binding variable ids and layout tags into names or ids through static tables, and checks that
 * views of registered layouts carry a tag.
 */
package com.privevel.quotescreator.theme;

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
     * Empty at creation. SparseIntArray.get gives 0 for missing keys, which the binder checks
     * treat as not registered.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.privevel.quotescreator.localization.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final String convertBrIdToString(int i) {
        return BrLookup.sKeys.get(i);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int i) {
        if (layoutIds.get(i) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] viewArr, int i) {
        // Null or empty arrays skip the check, and only the first view's tag is tested. The method
        // returns null whenever it does not throw.
        if (viewArr != null && viewArr.length != 0 && layoutIds.get(i) > 0) {
            if (viewArr[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // Null and unknown tags both map to 0, the same value an absent layout id yields in
        // layoutIds.
        if (str == null || (num = LayoutIdLookup.sKeys.get(str)) == null) {
            return 0;
        }
        return num;
    }

    public static final class BrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<>(1);

        static {
            // Id 0 is named "_all"; for any other id, convertBrIdToString returns null.
            sKeys.put(0, "_all");
        }
    }

    public static final class LayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<>(0);
    }
}
