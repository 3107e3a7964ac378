/*
 * Stand-in for TakePhoto 4.0.3's CompressConfig (library not served): the compression limits
 * TakePhotoImpl applies, the longest side in pixels and the file size in bytes.
 */
package com.jph.takephoto.compress;

public class CompressConfig {

    private int maxPixel = 1200;
    private int maxSize = 100 * 1024;

    private CompressConfig() {
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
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

        public CompressConfig create() {
            return config;
        }
    }
}
