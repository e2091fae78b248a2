package com.brirovio.dd.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.beauty.BeautyItem;
import com.brirovio.dd.data.repository.BeautyRepo;

import java.util.List;

/**
 * Shared by the push activity and its beauty dialogs. beautyItem carries each level to apply,
 * resetBeauty true asks for the default levels. Pausing applies zero levels without storing them;
 * resuming applies the stored ones again. The setters run on the main thread (touch and seek bar
 * callbacks), so every item reaches the observer.
 */
public class BeautyViewModel extends ViewModel {

    private final MutableLiveData<BeautyItem> beautyItem = new MutableLiveData<>();
    private final MutableLiveData<List<BeautyItem>> beautyList = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resetBeauty = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mirror = new MutableLiveData<>();

    public MutableLiveData<BeautyItem> getBeautyItem() {
        return beautyItem;
    }

    public MutableLiveData<List<BeautyItem>> getBeautyList() {
        return beautyList;
    }

    public MutableLiveData<List<BeautyItem>> getBeautyListLiveData() {
        return beautyList;
    }

    public MutableLiveData<Boolean> getResetBeauty() {
        return resetBeauty;
    }

    public MutableLiveData<Boolean> getMirror() {
        return mirror;
    }

    public void loadBeautyList() {
        // A new repository each time, so the list posted before is never refilled in place.
        beautyList.setValue(new BeautyRepo().loadAll());
    }

    public void updateBeautyItem(BeautyItem item) {
        new BeautyRepo().update(item);
        beautyItem.setValue(item);
    }

    public void resetBeauty() {
        new BeautyRepo().reset();
        loadBeautyList();
        resetBeauty.setValue(true);
    }

    public void enableBeauty() {
        for (BeautyItem item : new BeautyRepo().loadAll()) {
            beautyItem.setValue(item);
        }
    }

    public void disableBeauty() {
        for (BeautyItem item : new BeautyRepo().loadAll()) {
            beautyItem.setValue(new BeautyItem(item.getName(), item.getType(), 0));
        }
    }

    public void pauseBeauty() {
        disableBeauty();
    }

    public void resumeBeauty() {
        enableBeauty();
    }
}
