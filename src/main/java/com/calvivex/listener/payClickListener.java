package com.calvivex.listener;

import android.view.View;

/**
 * Callback contract that passes the clicked view and a position to the implementer.
 */
public interface payClickListener {
  void onclick(View view, int pos);
}
