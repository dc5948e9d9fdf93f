package com.jph.takephoto.compress;

import java.io.Serializable;

/**
 * Stand-in for TakePhoto's compress settings (not served here): the largest file size in bytes,
 * the longest side in pixels, and whether the original file is kept.
 */
public class CompressConfig implements Serializable {

    /**
     * Unset, these stay 0 or false, unlike TakePhoto, whose defaults are nonzero and keep the
     * original.
     */
    private int maxSize;
    private int maxPixel;
    private boolean enableReserveRaw;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        /** 压缩后是否保留原图 */
        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
