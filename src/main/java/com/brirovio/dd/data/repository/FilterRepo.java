package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovio.dd.MainApplication;
import com.dream.like.lite.R;
import com.faceunity.entity.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The beauty filters, the original (no filter) first. Keeps the chosen index and each filter's
 * level, under the filter's name, in the "filter" preferences file.
 */
public class FilterRepo {

    private static final String FILTER = "filter";
    private static final String SELECT_INDEX = "select_index";
    private static final float DEFAULT_LEVEL = 0.4F;
    private SharedPreferences mPreferences;
    private List<Filter> mFilters;

    public FilterRepo() {
        mPreferences = MainApplication.getInstance().getSharedPreferences(FILTER, Context.MODE_PRIVATE);
    }

    /**
     * Builds the list anew with the stored levels and marks the stored index as selected.
     */
    public List<Filter> loadAll() {
        mFilters = new ArrayList<>();
        add("origin", R.string.original);
        add("bailiang1", R.string.bailiang);
        add("fennen1", R.string.fennen);
        add("xiaoqingxin1", R.string.xiaoqingxin);
        add("lengsediao1", R.string.lengsediao);
        add("nuansediao1", R.string.nuansediao);
        mFilters.get(getSelectIndex()).setSelected(true);
        return mFilters;
    }

    private void add(String name, int descRes) {
        Filter filter = new Filter(name, R.drawable.ic_placeholder_rect_s, descRes);
        filter.setLevel(mPreferences.getFloat(name, DEFAULT_LEVEL));
        mFilters.add(filter);
    }

    public int getSelectIndex() {
        return mPreferences.getInt(SELECT_INDEX, 0);
    }

    public void setSelectIndex(int index) {
        mPreferences.edit().putInt(SELECT_INDEX, index).apply();
    }

    /**
     * The filter at the stored index of the list loadAll built; loads it first if it has not run.
     */
    public Filter getSelectFilter() {
        if (mFilters == null) {
            loadAll();
        }
        return mFilters.get(getSelectIndex());
    }

    public void update(Filter filter) {
        mPreferences.edit().putFloat(filter.getName(), filter.getLevel()).apply();
    }
}
