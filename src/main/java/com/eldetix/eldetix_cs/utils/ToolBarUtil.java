/*
 * Builds a row of tappable title TextViews and reports taps by index. createToolBar adds one view
 * per title to both the container and mTitleViews, each listener capturing its own index.
 * changeColor then recolors the views so only the title at the given position looks selected. The
 * click listener is looked up at tap time, so it can be set before or after createToolBar.
 */
package com.eldetix.eldetix_cs.utils;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldetix.eldetix_cs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页卡工具栏：每个页卡一个可点击的标题，标题序号即页卡序号
 */
public class ToolBarUtil {
    private final List<TextView> mTitleViews = new ArrayList<>();
    private OnToolBarClickListener mOnToolBarClickListener;

    /**
     * 在容器中按顺序放入标题
     */
    public void createToolBar(LinearLayout container, String[] titles) {
        for (int i = 0; i < titles.length; i++) {
            TextView textView = new TextView(container.getContext());
            textView.setText(titles[i]);
            // With one argument setTextSize uses sp, while setPadding below takes raw pixels, so
            // the padding does not scale with screen density.
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(32, 20, 32, 20);
            // A final copy is needed because the anonymous listener cannot capture the changing
            // loop variable.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set are ignored.
                    if (mOnToolBarClickListener != null)
                        mOnToolBarClickListener.onToolBarClick(index);
                }
            });
            container.addView(textView);
            mTitleViews.add(textView);
        }
    }

    /**
     * 标记当前页卡的标题，其余标题恢复普通颜色
     */
    public void changeColor(int position) {
        for (int i = 0; i < mTitleViews.size(); i++) {
            TextView textView = mTitleViews.get(i);
            // A position outside 0 to size-1 leaves every title in the normal colors.
            boolean selected = i == position;
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), selected ? R.color.toolbar_title_selected : R.color.toolbar_title_normal));
            textView.setBackgroundColor(ContextCompat.getColor(textView.getContext(), selected ? R.color.toolbar_selected_background : R.color.toolbar_background));
            // 栏比屏幕宽时，把当前标题滚入可见区域
            if (selected)
                textView.requestRectangleOnScreen(new Rect(0, 0, textView.getWidth(), textView.getHeight()));
        }
    }

    public void setOnToolBarClickListener(OnToolBarClickListener listener) {
        mOnToolBarClickListener = listener;
    }

    public interface OnToolBarClickListener {
        void onToolBarClick(int position);
    }
}
