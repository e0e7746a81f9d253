/*
 * Acts as the ucrop module's data binding mapper. It lists the base adapters, localization and
 * theme mappers for the framework to consult, maps binding variable ids and layout tags through
 * static tables, and checks that views of registered layouts carry a tag. Both getDataBinder
 * overloads return null on every path that does not throw.
 */
package com.yalantis.ucrop;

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
     * Private and empty at creation with no entries added here, so get returns 0 for every layout
     * id and both tag checks are skipped.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the three mappers added, and each call builds new instances.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.privevel.quotescreator.localization.DataBinderMapperImpl());
        arrayList.add(new com.privevel.quotescreator.theme.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int tag = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (tag > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] viewArr, int layoutId) {
        int tag;
        // A null or empty array, or a layout id absent from the lookup, returns null before any
        // tag is read.
        if (viewArr == null || viewArr.length == 0 || (tag = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId)) <= 0) {
            return null;
        }
        // Only the first view's tag is tested.
        if (viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag or one missing from the map yields 0; a found value is unboxed.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<>(1);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
        }
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<>(0);

        private InnerLayoutIdLookup() {
        }
    }
}
