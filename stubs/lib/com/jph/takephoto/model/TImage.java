/*
 * Stand-in for TakePhoto 4.0.3's TImage (library not served): the picture TakePhotoImpl made;
 * getCompressPath() is the cropped and compressed file.
 */
package com.jph.takephoto.model;

public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
