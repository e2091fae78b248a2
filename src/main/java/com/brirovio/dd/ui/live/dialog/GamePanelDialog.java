/*
 * Shows a bottom panel, 320dp high, with a four-column grid of games passed in as Banner objects.
 * newInstance puts the list in the arguments. onCreate reads it back and builds the adapter with
 * the item click listener stored at that moment. onCreateDialog inflates and binds the layout,
 * attaches the adapter and hands it the list. show adds the fragment asynchronously and logs any
 * IllegalStateException.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.live.adapter.GameAdapter;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class GamePanelDialog extends BaseLiveDialog {

    @BindView(R.id.game_panel_rv_game)
    RecyclerView mGameRv;

    private Context context;

    private Unbinder unbinder;

    private GameAdapter adapter;

    private List<Banner> games;

    /**
     * This listener is copied into the adapter only in initData during onCreate, so
     * setItemClickListener must be called before then; later calls do not reach the adapter.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    private void initData() {
        context = getContext();
        // The list is read from the arguments under the key "game", the same key newInstance
        // writes, so the dialog must be built through newInstance.
        games = getArguments().getParcelableArrayList("game");

        adapter = new GameAdapter();
        adapter.setOnItemClickListener(itemClickListener);
    }

    private void setupRecyclerView() {
        // The grid has four columns and uses the context captured in initData.
        mGameRv.setLayoutManager(new GridLayoutManager(context, 4));
        mGameRv.setAdapter(adapter);
    }

    private void refreshAdapter() {
        // Hands the adapter the whole games list at once, replacing any data it held before.
        adapter.setNewData(games);
    }

    public static GamePanelDialog newInstance(ArrayList<Banner> games) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("game", games);

        GamePanelDialog dialog = new GamePanelDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The context comes from initData, so this depends on onCreate having run first.
        View root = View.inflate(context, R.layout.dialog_game_panel, null);
        unbinder = ButterKnife.bind(this, root);

        WeakListenerDialog dialog = createBottomDialog(root, DimenUtils.dp2px(320));

        setupRecyclerView();
        refreshAdapter();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view being destroyed when onCreateDialog never bound it.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // The add is committed asynchronously with state loss allowed, and a failure is only
            // logged under the tag GamePanelDialog.
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("GamePanelDialog", e.getLocalizedMessage());
        }
    }
}
