package com.calvivex.listener;

/**
 * Callback contract that reports a single clicked position without the view.
 */
public interface onItemClickListener {

    void onItemOlick(int position);
}
