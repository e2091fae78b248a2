/*
 * Keeps the filter list and the chosen filter for the UI. The list is loaded once from FilterRepo
 * and cached in the filters field. The selected index and selected filter are read from and
 * written through the repository. selectedFilterLiveData pushes each chosen filter to observers.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.faceunity.entity.Filter;
import com.brirovio.dd.data.repository.FilterRepo;

import java.util.List;

public class FilterViewModel extends ViewModel {
    private MutableLiveData<List<Filter>>  filtersLiveData;
    private MutableLiveData<Filter> selectedFilterLiveData;
    private FilterRepo filterRepo;
    private List<Filter> filters;

    public FilterViewModel() {
        this.filtersLiveData = new MutableLiveData<>();
        this.selectedFilterLiveData = new MutableLiveData<>();
        filterRepo = new FilterRepo();
    }

    public int getSelectedIndex() {
        return filterRepo.getSelectIndex();
    }

    public void setSelectedIndex(int index) {
        filterRepo.setSelectIndex(index);
    }

    public MutableLiveData<Filter> getSelectedFilterLiveData() {
        return selectedFilterLiveData;
    }

    public void loadFilters() {
        // Loads from the repository only on the first call; later calls repost the cached list, so
        // changes made in the repository afterwards are not seen.
        if (filters == null) {
          filters = filterRepo.loadAll();
        }
        filtersLiveData.postValue(filters);
    }

    public MutableLiveData<List<Filter>> getFiltersLiveData() {
        return filtersLiveData;
    }

    /**
     * Only notifies observers; unlike updateFilter, it does not write the filter back to the
     * repository.
     */
    public void postSelectedFilter(Filter filter) {
        selectedFilterLiveData.postValue(filter);
    }

    public Filter getSelectedFilter() {
        return filterRepo.getSelectFilter();
    }

    /**
     * Requires loadFilters to have run and to have returned at least one filter; otherwise this
     * throws. Afterwards only the first filter has setSelected(true), and the stored index is 0.
     */
    public void selectFirstFilter() {
        for (int i = 0; i< filters.size(); i++) {
            filters.get(i).setSelected(false);
        }
        Filter filter = filters.get(0);
        filter.setSelected(true);
        updateFilter(filter);
        filterRepo.setSelectIndex(0);
    }

    /**
     * Notifies observers first, then persists the filter through the repository.
     */
    public void updateFilter(Filter filter) {
        selectedFilterLiveData.postValue(filter);
        filterRepo.update(filter);
    }
}
