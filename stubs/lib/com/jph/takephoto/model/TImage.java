package com.jph.takephoto.model;

/**
 * Stand-in for TakePhoto's image (not served here): where the picked image's compressed copy is
 * (null when compression is off).
 */
public class TImage {

    /**
     * Unlike TakePhoto's TImage, there is no original path here.
     */
    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
