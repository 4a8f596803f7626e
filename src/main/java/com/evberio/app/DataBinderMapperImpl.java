/*
 * Tells the data binding library how to build bindings for this module's layouts. The one known
 * layout maps to DialogSelectTeachingMaterialBindingImpl after its root tag is checked. Lookups
 * for any other layout give null or 0, and the core module's mapper is returned as a dependency
 * for those.
 */
package com.evberio.app;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evberio.app.databinding.DialogSelectTeachingMaterialBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for the app's data-binding layouts: dialog_select_teaching_material is the only one. The
 * layout's root carries the tag "layout/dialog_select_teaching_material_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag check confirms the view came from this layout file; no tag, or a different tag,
        // throws instead of binding the wrong views.
        if (layoutId == R.layout.dialog_select_teaching_material) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if ("layout/dialog_select_teaching_material_0".equals(tag)) {
                return new DialogSelectTeachingMaterialBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for dialog_select_teaching_material is invalid. Received: " + tag);
        }
        return null;
    }

    /**
     * Gives null for every layout, so nothing here is bound from several root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A null or unknown tag gives 0.
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Binding variable names by id; ids other than 0 and 1 give null.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new com.core.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class: its table is filled the first time the class is used, as with the layout table
     * below.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(1);

        static {
            sKeys.put("layout/dialog_select_teaching_material_0", R.layout.dialog_select_teaching_material);
        }
    }
}
