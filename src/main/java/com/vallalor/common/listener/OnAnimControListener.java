/*
 * A one-method callback that reports whether its implementer is paused.
 */
package com.vallalor.common.listener;

public interface OnAnimControListener {

    boolean isPause();
}
