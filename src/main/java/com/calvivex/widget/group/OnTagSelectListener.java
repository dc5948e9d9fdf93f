package com.calvivex.widget.group;

import java.util.List;

/**
 * Told after each tag tap with the positions of all tags now selected, in adapter order.
 */
public interface OnTagSelectListener {
    /**
     * selectedList is empty when no tag remains selected.
     */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
