/*
 * Keeps face-beauty levels as floats in the "beauty" preferences file, keyed by item name. loadAll
 * builds a fixed list of fourteen items, each with its stored level or a per-item default. update
 * writes levels back under each item's name, and reset clears them all. The returned list is the
 * repo's own field, rebuilt by every loadAll call, so a list a caller holds changes when loadAll
 * runs again.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.dream.like.lite.R;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.beauty.BeautyItem;

import java.util.ArrayList;
import java.util.List;

public class BeautyRepo {

    private static final String BEAUTY = "beauty";
    private SharedPreferences mPreferences;
    /**
     * One list instance is reused: loadAll clears and refills it and returns the same object every
     * time.
     */
    private List<BeautyItem> mBeauties;

    public BeautyRepo() {
        mBeauties = new ArrayList<>();
        mPreferences = MainApplication.getInstance().getSharedPreferences(BEAUTY, Context.MODE_PRIVATE);
    }

    public List<BeautyItem> loadAll() {
        // A default applies only until a level is saved under that key. For example, "blur" reads
        // 0.75 on a fresh install and afterwards whatever update last stored.
        float blur = mPreferences.getFloat("blur", 0.75F);
        float cheekThin = mPreferences.getFloat("cheek_thin", 0.3F);
        float enlargeEyes = mPreferences.getFloat("enlarge_eyes", 0.3F);
        float color = mPreferences.getFloat("color", 0.75F);
        float red = mPreferences.getFloat("red", 0.5F);
        float brightEyes = mPreferences.getFloat("bright_eyes", 0.3F);
        float beautyTeeth = mPreferences.getFloat("beauty_teeth", 0.3F);
        float cheekSmall = mPreferences.getFloat("cheek_small", 0.0F);
        float cheekNarrow = mPreferences.getFloat("cheek_narrow", 0.0F);
        float cheekV = mPreferences.getFloat("cheek_v", 0.0F);
        float chin = mPreferences.getFloat("chin", 0.0F);
        float forehead = mPreferences.getFloat("forehead", 0.3F);
        float thinNose = mPreferences.getFloat("thin_nose", 0.1F);
        float mouthShape = mPreferences.getFloat("mouth_shape", 0.3F);
        // Clearing first makes repeated calls give fourteen entries rather than duplicates.
        mBeauties.clear();
        // update stores each level under getName(), and loadAll reads only these fourteen keys, so
        // a level saved under any other name is never loaded back.
        mBeauties.add(new BeautyItem("blur", R.string.buffing, blur));
        mBeauties.add(new BeautyItem("cheek_thin", R.string.thin_face, cheekThin));
        mBeauties.add(new BeautyItem("enlarge_eyes", R.string.big_eyes, enlargeEyes));
        mBeauties.add(new BeautyItem("color", R.string.whitening, color));
        mBeauties.add(new BeautyItem("red", R.string.rosy, red));
        mBeauties.add(new BeautyItem("bright_eyes", R.string.bright_eyes, brightEyes));
        mBeauties.add(new BeautyItem("beauty_teeth", R.string.beauty_tooth, beautyTeeth));
        mBeauties.add(new BeautyItem("cheek_small", R.string.little_face, cheekSmall));
        mBeauties.add(new BeautyItem("cheek_narrow", R.string.narrow_face, cheekNarrow));
        mBeauties.add(new BeautyItem("cheek_v", R.string.v_face, cheekV));
        mBeauties.add(new BeautyItem("chin", R.string.jaw, chin));
        mBeauties.add(new BeautyItem("forehead", R.string.forehead, forehead));
        mBeauties.add(new BeautyItem("thin_nose", R.string.thin_nose, thinNose));
        mBeauties.add(new BeautyItem("mouth_shape", R.string.mouth, mouthShape));
        return mBeauties;
    }

    /**
     * Drops every stored level, so loadAll gives the defaults again.
     */
    public void reset() {
        mPreferences.edit().clear().apply();
    }

    /**
     * Each item gets its own editor and apply call, so this makes one write per item.
     */
    public void update(List<BeautyItem> beauties) {
        for (BeautyItem item : beauties) {
            update(item);
        }
    }

    /**
     * The level is stored as given; no range check is done here.
     */
    public void update(BeautyItem item) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putFloat(item.getName(), item.getLevel());
        editor.apply();
    }
}
