/*
 * Emoji picker panel that builds a fixed list of emoji code points and splits it into pages of at
 * most 20. Each page is shown as an EmojiFragment inside a ViewPager, with one radio-button dot
 * per page. Construction only loads the list and inflates the layout, and setupPages, which needs
 * a FragmentManager, does the paging work once. The listener is handed to each fragment at that
 * moment, so it must be set before setupPages to reach the pages. darkMode is static and
 * EmojiAdapter reads it too, so it applies to every panel at once.
 */
package com.brirovio.dd.ui.widget.emojiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Emoji;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.dd.ui.rank.adapter.RankSubTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmojiView extends LinearLayoutCompat {

    private boolean loaded;
    private ViewPager viewPager;
    private RadioGroup indicatorGroup;
    private List<Emoji> emojis;
    private List<RadioButton> indicators;
    private LinearLayoutCompat rootLayout;
    private OnEmojiListener listener;
    public static boolean darkMode;

    public EmojiView(Context context) {
        this(context, null);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadEmojis();
        initViews(context);
    }

    private void applyTheme() {
        rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), darkMode
            ? R.color.t_262529
            : R.color.white));
    }

    private void loadEmojis() {
        if (emojis == null) {
            emojis = new ArrayList<>();
            // The range holds 80 code points, 0x1F600 through 0x1F64F inclusive.
            for (int code = 0x1F600; code <= 0x1F64F; code++) {
                emojis.add(new Emoji("", code));
            }
        }
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.emojiview, this);
        viewPager = view.findViewById(R.id.emojiview_vpr_container);
        indicatorGroup = view.findViewById(R.id.emojiview_rg_indicator);
        rootLayout = view.findViewById(R.id.llc_root);
    }

    public void setupPages(FragmentManager fm) {
        // loaded makes repeated calls a no-op, so pages and dots are added only once.
        if (loaded) {
            return;
        }
        loaded = true;
        applyTheme();
        int totalEmojiCount = emojis.size();
        // Page count is the ceiling of count over 20, with a floor of 1. For example, 80 entries
        // give 4 pages, 45 give 2 plus 1 for the remaining 5, and an empty list still gets 1 page.
        int pageCount = totalEmojiCount / 20;
        if (pageCount == 0) {
            pageCount = 1;
        } else {
            int left = totalEmojiCount % 20;
            if (left > 0) {
                pageCount += 1;
            }
        }
        List<Fragment> fragments = new ArrayList<>();
        indicators = new ArrayList<>();
        for (int index = 1; index <= pageCount; index++) { // 每页顶多 20 个表情
            int offset = (index - 1) * 20;
            int length = index * 20;
            if (length > totalEmojiCount) {
                length = totalEmojiCount;
            }
            // subList is a view of emojis, so it is copied into an ArrayList, the type that
            // putParcelableArrayList requires.
            List<Emoji> part = emojis.subList(offset, length);
            EmojiFragment fragment = EmojiFragment.newInstance(new ArrayList<>(part));
            fragment.setListener(listener);
            fragments.add(fragment);
            RadioButton indicator = new RadioButton(getContext());
            indicators.add(indicator);
            indicator.setButtonDrawable(R.drawable.bg_emojiview_indicator);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DimenUtils.dp2px(10);
            indicatorGroup.addView(indicator, params);
        }
        RankSubTabAdapter adapter = new RankSubTabAdapter(fm, fragments);
        viewPager.setAdapter(adapter);
        // Keeping every page alive off screen means each fragment's grid is built once and kept
        // while paging.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button in the RadioGroup unchecks the others, so one dot follows the
                // selected page.
                indicators.get(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (indicators != null && !indicators.isEmpty()) {
            indicators.get(0).setChecked(true);
        }
    }

    public void setDarkMode(boolean dark) {
        darkMode = dark;
        // Before setupPages has run, setupPages itself applies the background. Emoji cells that
        // are already bound only pick up the new flag when they are bound again.
        if (loaded) {
            applyTheme();
        }
    }

    public void setOnEmojiListener(OnEmojiListener listener) {
        this.listener = listener;
    }

    public interface OnEmojiListener {
        void onEmojiSelected(Emoji emoji);
        void onDeleteClicked();
    }

}
