/*
 * Shrinks the activity's content view while the soft keyboard covers part of the window, and
 * restores it afterwards. assistActivity builds a helper whose constructor registers a global
 * layout listener on the first child of android.R.id.content. That listener keeps the helper
 * reachable, so no reference needs to be stored. The first callback records the starting height.
 * On every callback, possiblyResizeContent compares the window's visible height with the last one
 * seen and rewrites the child's layout height.
 */
package com.brirovio.app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ContentResizeHelper  {
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    // 首次布局标识
    private boolean isFirstLayout = true;

    // 内容视图初始高度
    private int initialContentHeight;

    // 状态栏高度
    private int statusBarHeight;

    public static void assistActivity(Activity activity) {
        new ContentResizeHelper(activity);
    }

    private ContentResizeHelper(Activity activity) {
        // Looks up the platform's status_bar_height dimen, which is added back when sizing the
        // content on KitKat and later.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 记录内容视图初始高度
                        if (isFirstLayout) {
                            initialContentHeight = contentView.getHeight();
                            isFirstLayout = false;
                        }
                        possiblyResizeContent();
                    }
                });
        // The cast holds because this view's parent is the content FrameLayout.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    // 获取内容显示区域的高度
    private int computeVisibleHeight() {
        Rect contentRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(contentRect);
        return contentRect.bottom - contentRect.top;
    }

    // 重置布局大小
    private void possiblyResizeContent() {
        int currentVisibleHeight = computeVisibleHeight();
        // lastVisibleHeight starts at 0, so the first callback always runs. Later callbacks act
        // only when the height changes, so the layout pass triggered by requestLayout does not
        // resize again. Example: a root of 2000 px and a visible height of 1100 px give
        // keyboardHeight 900, which is above the 500 threshold. The height then becomes 1100 plus
        // the status bar height.
        if (currentVisibleHeight != lastVisibleHeight) {
            // 获取根视图的高度
            int rootViewHeight = contentView.getRootView().getHeight();
            int keyboardHeight = rootViewHeight - currentVisibleHeight;
            // 如果被遮挡的高度大于完整高度的四分之一，则认为键盘弹起
            if (keyboardHeight > rootViewHeight / 4) {
                // 适应上方状态栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayoutParams.height = rootViewHeight - keyboardHeight + statusBarHeight;
                } else {
                    contentLayoutParams.height = rootViewHeight - keyboardHeight;
                }
            } else {
                // 键盘隐藏，恢复原始高度
                contentLayoutParams.height = initialContentHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = currentVisibleHeight;
        }
    }
}
