/*
 * Serves as the app module's data binding mapper. It names the other modules' mappers to consult,
 * resolves binding variable ids and layout tags through two static lookup tables, and checks that
 * views of layouts registered in layoutIds carry a tag.
 */
package com.evrolix.mystickers;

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
     * Layout ids registered for binding. SparseIntArray.get returns 0 for an absent id, so an
     * unregistered layout skips the tag check.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Each call builds fresh mapper instances, with the base adapters mapper placed before the
        // localization one.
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
        // A registered layout whose view has no tag is rejected. Every path that does not throw
        // returns null.
        if (layoutIds.get(i) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] viewArr, int i) {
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
        // A null tag and an unknown tag both map to 0; a found value is unboxed.
        if (str == null || (num = LayoutIdLookup.sKeys.get(str)) == null) {
            return 0;
        }
        return num;
    }

    public static final class BrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    public static final class LayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<>(0);
    }
}
