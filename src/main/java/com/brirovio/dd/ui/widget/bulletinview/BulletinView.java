/*
 * Rotates a list of bulletins through two reusable item views held in a ViewSwitcher, advancing
 * every three seconds. addBulletins filters and appends entries, binds the first entry shown, and
 * starts the timed chain once more than one entry exists. Each Handler message binds the next
 * entry into the hidden item and flips the switcher. index, bulletins and running are shared by
 * these steps and by the click path, which reports the entry at index. clear empties the list and
 * halts the chain, while stop halts it and also drops the handler.
 */
package com.brirovio.dd.ui.widget.bulletinview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Bulletin;
import com.brirovio.app.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BulletinView extends FrameLayout {

    private ViewSwitcher switcher;
    private BulletinItemView firstItem;
    private BulletinItemView secondItem;
    private List<Bulletin> bulletins;
    private Handler handler;
    private int index;
    private boolean running;
    private OnBulletinClickListener clickListener;

    public BulletinView(@NonNull Context context) {
        this(context, null);
    }

    public BulletinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHandler();
        initViews(context);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        bulletins = new ArrayList<>();
        // The no-argument Handler attaches to the looper of the thread that creates the view, so
        // every step runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // index is the entry now shown and wraps to 0 past the end, so with three entries
                // it runs 0, 1, 2, 0.
                index += 1;
                if (index >= bulletins.size()) {
                    index = 0;
                }
                Bulletin bulletin = bulletins.get(index);
                // Binding goes to whichever item is off screen, so the visible item is not changed
                // before showNext animates to the other one.
                if (switcher.getCurrentView() == firstItem) {
                    secondItem.bind(bulletin);
                } else {
                    firstItem.bind(bulletin);
                }
                switcher.showNext();
                // The step reschedules itself. The chain only ends when stop or clear removes
                // message 0.
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        };
    }

    /**
     * Drops, in place, every entry whose type is not 0 to 3, so the caller's list is changed as
     * well.
     */
    private void removeInvalid(List<Bulletin> bulletins) {
        Iterator<Bulletin> iterator = bulletins.iterator();
        while (iterator.hasNext()) {
            Bulletin bulletin = iterator.next();
            int type = bulletin.getType();
            if (type != 0 && type != 1 && type != 2 && type != 3) {
                iterator.remove();
            }
        }
    }

    private void initViews(@NonNull Context context) {
        View view = View.inflate(context, R.layout.bulletin_view, this);
        switcher =  view.findViewById(R.id.view_switcher);
        firstItem = new BulletinItemView(context);
        secondItem = new BulletinItemView(context);
        firstItem.setOnClickListener(getOnClickListener());
        secondItem.setOnClickListener(getOnClickListener());
        switcher.addView(firstItem);
        switcher.addView(secondItem);
    }

    private void onItemClick(View view) {
        if (clickListener == null) {
            return;
        }
        // index 在列表中没有对应的公告时, 不处理
        if (bulletins.size() <= index) {
            return;
        }
        Bulletin bulletin = bulletins.get(index);
        clickListener.onBulletinClick(bulletin);
    }

    private OnClickListener getOnClickListener() {
        return view -> onItemClick(view);
    }

    public void clear() {
        // Empties the list and ends any running rotation. index is left as it is.
        bulletins.clear();
        running = false;
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * Unlike clear, this nulls the handler, so addBulletins will not start rotation again
     * afterwards.
     */
    public void stop() {
        running = false;
        handler.removeMessages(0);
        handler = null;
    }

    public void addBulletins(List<Bulletin> bulletins) {
        if (bulletins == null || bulletins.isEmpty()) {
            Logger2.logError("BulletinView", "Bulletins can not be null or empty.");
            return;
        }
        removeInvalid(bulletins);
        // Only a batch added to an empty list binds the first item, so the switcher has content
        // before any rotation. Later batches just join the queue.
        if (this.bulletins.isEmpty()) {
            this.bulletins.addAll(bulletins);
            if (!this.bulletins.isEmpty()) {
                firstItem.bind(this.bulletins.get(0));
            }
        } else {
            this.bulletins.addAll(bulletins);
        }
        // A single entry never rotates. running keeps a second call from queueing a second delayed
        // message and doubling the pace.
        if (this.bulletins.size() > 1 && !running && handler != null) {
            running = true;
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    public void setOnBulletinClickListener(OnBulletinClickListener listener) {
        clickListener = listener;
    }

    public interface OnBulletinClickListener {
        void onBulletinClick(Bulletin bulletin);
    }

}
