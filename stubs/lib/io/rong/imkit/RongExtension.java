package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for RongCloud IMKit's input bar (not served here): a plain LinearLayout; its children
 * (rc_voice_toggle, rc_plugin_toggle, rc_emoticon_toggle, rc_edit_text) are declared in the app's
 * layout.
 */
public class RongExtension extends LinearLayout {

    public RongExtension(Context context) {
        super(context);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
