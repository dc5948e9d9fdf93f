package com.jph.takephoto.model;

/**
 * Stand-in for TakePhoto's image (not served here): where the picked image is, and where its
 * compressed copy is (null when compression is off).
 */
public class TImage {

    private final String originalPath;
    private String compressPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
