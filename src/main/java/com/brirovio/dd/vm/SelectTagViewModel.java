package com.brirovio.dd.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.model.LiveTag;
import com.brirovio.dd.data.model.LiveTagOptions;

/**
 * The tags picked in SelectTagDialog, read by the live setting screen of the same activity. A
 * null event tag means none.
 */
public class SelectTagViewModel extends ViewModel {

    private final MutableLiveData<LiveTag> selectedTag = new MutableLiveData<>();
    private final MutableLiveData<LiveTagOptions> selectedEventTag = new MutableLiveData<>();

    public MutableLiveData<LiveTag> getSelectedTag() {
        return selectedTag;
    }

    public void setSelectedTag(LiveTag tag) {
        selectedTag.setValue(tag);
    }

    public MutableLiveData<LiveTagOptions> getSelectedEventTag() {
        return selectedEventTag;
    }

    public void setSelectedEventTag(LiveTagOptions tag) {
        selectedEventTag.setValue(tag);
    }
}
