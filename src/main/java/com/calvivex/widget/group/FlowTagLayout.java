package com.calvivex.widget.group;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.calvivex.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowLayout that shows one tag view per adapter item. In a checked mode a tap toggles the tag's
 * selected state (so its background selector can follow it) and reports the selected positions.
 * The tags are rebuilt, and the selection dropped, whenever the adapter data changes.
 */
public class FlowTagLayout extends FlowLayout {

    /** 不可选 */
    private static final int FLOW_TAG_CHECKED_NONE = 0;
    /** 单选 */
    private static final int FLOW_TAG_CHECKED_SINGLE = 1;

    /**
     * Any mode other than 0 and 1, such as 2, lets several tags be selected at once.
     */
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private ListAdapter mAdapter;
    private OnTagSelectListener mOnTagSelectListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param tagMode 0 不可选, 1 单选, 2 多选
     */
    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        mOnTagSelectListener = onTagSelectListener;
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        // Every data change rebuilds all tags, and the new views replace the selected ones.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloadData();
            }
        });
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No view is handed back for reuse.
            View tagView = mAdapter.getView(i, null, this);
            // This replaces any click listener the adapter set on the tag view.
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v);
                }
            });
            addView(tagView);
        }
    }

    private void onTagClick(View tagView) {
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        // Read before the single-choice loop clears it, so tapping the selected tag in single mode
        // deselects it.
        boolean selected = !tagView.isSelected();
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        tagView.setSelected(selected);
        // child index and adapter position are the same
        List<Integer> selectedList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selectedList.add(i);
            }
        }
        // The listener must be set whenever a check mode is on. It gets a new list each time,
        // empty once the last tag is deselected.
        mOnTagSelectListener.onItemSelect(this, selectedList);
    }
}
