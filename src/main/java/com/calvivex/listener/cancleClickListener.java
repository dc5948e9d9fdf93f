package com.calvivex.listener;

import android.view.View;

/**
 * Callback contract that reports a clicked view together with an item index.
 */
public interface cancleClickListener {
  void onclick(View view, int item);
}
