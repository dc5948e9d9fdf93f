/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.calvivex.utils;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
    public MyProvider() {
        super();
    }
}
