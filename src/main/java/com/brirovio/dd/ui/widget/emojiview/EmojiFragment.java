/*
 * Shows one page of emojis as a seven-column grid and reports taps to an
 * EmojiView.OnEmojiListener. newInstance puts the page's list into the arguments. initData reads
 * it back, appends a delete entry at the end and builds the adapter, and initViews binds the
 * RecyclerView and attaches that adapter. The click handler tells the delete entry apart from
 * emojis by position alone.
 */
package com.brirovio.dd.ui.widget.emojiview;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Emoji;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.widget.GridItemDecoration;
import com.brirovio.app.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends BaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.emoji_rv_emoji)
    RecyclerView mEmojiRv;

    private List<Emoji> emojis;
    private EmojiAdapter adapter;
    private EmojiView.OnEmojiListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emoji;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        emojis = getArguments().getParcelableArrayList("emoji");
        // This entry is always last, so onItemClick treats the final position as delete. With 20
        // emojis on the page it sits at position 20.
        emojis.add(new Emoji("delete", -1));
        adapter = new EmojiAdapter();
        adapter.setNewData(emojis);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 7);
        int verticalSpace = DimenUtils.dp2px(12);
        mEmojiRv.setLayoutManager(manager);
        mEmojiRv.addItemDecoration(new GridItemDecoration(verticalSpace, 7));
        mEmojiRv.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Taps are ignored until setListener has supplied a listener, and the fragment never creates
     * one itself.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener == null) {
            return;
        }
        if (position == emojis.size() - 1) {
            listener.onDeleteClicked();
        } else {
            listener.onEmojiSelected(emojis.get(position));
        }
    }

    @Override
    public void onDestroyView() {
        // Releasing the ButterKnife binding here clears mEmojiRv once the view is gone. The null
        // check covers a view that was never bound.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public static EmojiFragment newInstance(ArrayList<Emoji> emojis) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("emoji", emojis);
        EmojiFragment emojiFragment = new EmojiFragment();
        emojiFragment.setArguments(bundle);
        return emojiFragment;
    }

    public void setListener(EmojiView.OnEmojiListener listener) {
        this.listener = listener;
    }
}
