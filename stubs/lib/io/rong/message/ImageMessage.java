package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's image message (not served here): carries the image's remote Uri.
 */
public class ImageMessage extends MessageContent {

    private final Uri remoteUri;

    public ImageMessage(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }
}
