/*
 * Stand-in for TakePhoto 4.0.3's TakePhotoActivity (library not served): the app only uses
 * TakePhotoActivity.class.getName() as a log tag, so this is an empty class.
 */
package com.jph.takephoto.app;

/**
 * Unlike the library's class, this is no Activity and cannot be started or extended as one.
 */
public class TakePhotoActivity {
}
