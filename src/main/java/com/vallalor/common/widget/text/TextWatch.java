/*
 * Single-method callback that hands over text as a String.
 */
package com.vallalor.common.widget.text;

public interface TextWatch {
    void onTextChanged(String text);
}
