/*
 * Supplies the data-binding mapper for this module and lists the library and common-module mappers
 * it depends on.
 */
package com.jaltetec.didgah.correspondence;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        final List<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.jaltetec.didgah.common.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding b(int layoutId, View view) {
        // LAYOUT_IDS is created empty, and SparseIntArray.get returns 0 for a missing key, so any
        // layout id not put into it gives null here.
        if (LAYOUT_IDS.get(layoutId) <= 0)
            return null;

        if (view.getTag() == null)
            throw new RuntimeException("view must have a tag");

        return null;
    }
}
