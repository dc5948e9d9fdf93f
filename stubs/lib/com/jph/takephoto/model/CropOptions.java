package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * Stand-in for TakePhoto's crop options (not served here): the aspect ratio of the crop.
 */
public class CropOptions implements Serializable {

    private int aspectX;
    private int aspectY;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        /**
         * Only the system crop ("com.android.camera.action.CROP") is here, so this chooses nothing.
         */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
