package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's voice message (not served here): carries the voice file Uri.
 */
@MessageTag(value = "RC:VcMsg")
public class VoiceMessage extends MessageContent {

    private final Uri uri;

    /**
     * No duration here, unlike RongCloud's VoiceMessage.
     */
    public VoiceMessage(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
