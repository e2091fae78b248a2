/*
 * A list dialog anchored at the bottom of the screen. The constructor inflates the layout, sets up
 * a vertical RecyclerView with an InfoAdapter and wires the cancel view. showItems gives the
 * strings to the adapter, configures the window and shows the dialog. Each string is rendered as
 * HTML in one row. Tapping a row reports its position and raw string to the OnItemClickListener
 * passed to the constructor. The cancel view dismisses the dialog unless setCancelClickListener
 * installs another handler.
 */
package com.brirovio.dd.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;

import java.util.ArrayList;
import java.util.List;

public class CommListDialog extends Dialog {
    RecyclerView recyclerView;
    TextView cancelTv;
    public View dialogView;
    private LayoutInflater inflater;
    private InfoAdapter adapter;
    private OnItemClickListener itemClickListener;
    private View.OnClickListener cancelListener;


    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }

    /**
     * Its single field is filled by CommListDialog$InfoViewHolder_ViewBinding when the holder is
     * constructed.
     */
    static class InfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_tv)
        AppCompatTextView contentTv;

        InfoViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so the list shows no rows until setData is called.
         */
        private List<String> items = new ArrayList<>();

        /**
         * position is the index captured when the row was bound, so the list must not change
         * without notifying the adapter, or the wrong string is reported.
         */
        private void onItemClicked(int position, View v) {
            itemClickListener.onItemClick(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Stores the caller's list itself, not a copy. Later changes to that list show up only
         * after another notify. A null list makes getItemCount throw.
         */
        public void setData(List<String> mItems) {
            items = mItems;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            // For example, "<b>Camera</b>" displays Camera in bold, while a click still reports
            // the raw markup string.
            infoViewHolder.contentTv.setText(HtmlCompat.fromHtml(items.get(position), HtmlCompat.FROM_HTML_MODE_COMPACT));
            // With no item listener, rows get no click handler at all.
            if (itemClickListener != null) {
                infoViewHolder.contentTv.setOnClickListener(v -> onItemClicked(position, v));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches rows itself.
            View itemView = inflater.inflate(R.layout.list_item_dialog_select, parent, false);
            return new InfoViewHolder(itemView);
        }
    }

    public CommListDialog(@NonNull Context context, OnItemClickListener onItemClickListener) {
        super(context, R.style.MyDialogStyle);
        this.itemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.dialog_list_select, null);
        recyclerView = dialogView.findViewById(R.id.rv);
        cancelTv = dialogView.findViewById(R.id.cancel_tv);
        // Falls back to onCancelClick, which only dismisses, when no custom cancel listener is
        // present.
        if (cancelListener == null) {
            cancelTv.setOnClickListener(this::onCancelClick);
        } else {
            cancelTv.setOnClickListener(cancelListener);
        }
        setCanceledOnTouchOutside(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InfoAdapter();
        recyclerView.setAdapter(adapter);

    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Passing null restores the default dismiss behaviour.
     */
    public void setCancelClickListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        // the cancel view is already set up in the constructor, so apply the listener here
        cancelTv.setOnClickListener(cancelListener != null ? cancelListener : this::onCancelClick);
    }

    /**
     * The content view is set here rather than in the constructor, so nothing is displayed before
     * this call. If getWindow returns null, the data is stored but the dialog is not shown.
     */
    public void showItems(List<String> items) {
        adapter.setData(items);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(dialogView);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomAnim;
            // Removing the decor view's padding lets the MATCH_PARENT width reach the screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(layoutParams);
            show();
        }
    }

}
