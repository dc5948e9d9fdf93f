package com.jph.takephoto.model;

import java.util.ArrayList;

/**
 * Stand-in for TakePhoto's result (not served here): the picked images (one per pick).
 */
public class TResult {

    private final ArrayList<TImage> images = new ArrayList<>();

    public static TResult of(TImage image) {
        TResult result = new TResult();
        result.images.add(image);
        return result;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
