/*
 * Stand-in for TakePhoto 4.0.3's TakePhotoImpl (library not served). The camera and the gallery
 * are devices this host lacks: every onPick* call takes the picture file named by the system
 * property "takephoto.source" (a JPEG or PNG path) instead. On the main thread, as a real pick
 * would return, the picture is decoded with android.graphics.BitmapFactory, centre-cropped to
 * the CropOptions aspect ratio (when one is given), and, when compression is enabled, scaled so
 * its longest side is at most maxPixel and saved as JPEG at falling quality until it fits in
 * maxSize bytes. The result is a new file in the activity's cache directory, whose path
 * TImage.getCompressPath() returns, passed to takeSuccess. No property set, an unreadable
 * picture or a write error gives takeFail(result, message). The outPutUri is not written, and
 * onActivityResult has nothing to do because no camera or gallery activity is started.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoImpl implements TakePhoto {

    public static final String SOURCE_PROPERTY = "takephoto.source";

    private final Activity activity;
    private final TakeResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        take(options);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        take(options);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        take(null);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here, so no progress dialog appears while compressing,
        // unlike the library's TakePhotoImpl, which shows one when it is true.
        compressConfig = config;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * This body and onSaveInstanceState are both empty, so no crop options, output Uri or
     * compression settings survive an activity re-creation; the library's TakePhotoImpl saves them
     * to the Bundle and restores them in onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void take(final CropOptions cropOptions) {
        final CompressConfig config = compressConfig;
        handler.post(() -> {
            String source = System.getProperty(SOURCE_PROPERTY);
            if (source == null || source.isEmpty()) {
                listener.takeFail(TResult.of(null), "no picture: system property " + SOURCE_PROPERTY + " is not set");
                return;
            }
            Bitmap bitmap = null;
            try (FileInputStream in = new FileInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
                // reported below as an unreadable picture
            }
            if (bitmap == null) {
                listener.takeFail(TResult.of(null), "cannot read picture " + source);
                return;
            }
            if (cropOptions != null && cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
                bitmap = crop(bitmap, cropOptions.getAspectX(), cropOptions.getAspectY());
            }
            int quality = 100;
            byte[] bytes;
            if (config != null) {
                bitmap = scale(bitmap, config.getMaxPixel());
                bytes = encode(bitmap, quality);
                while (bytes.length > config.getMaxSize() && quality > 10) {
                    quality -= 10;
                    bytes = encode(bitmap, quality);
                }
            } else {
                bytes = encode(bitmap, quality);
            }
            try {
                File out = File.createTempFile("takephoto_", ".jpg", activity.getCacheDir());
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    stream.write(bytes);
                }
                listener.takeSuccess(TResult.of(new TImage(out.getAbsolutePath())));
            } catch (IOException e) {
                listener.takeFail(TResult.of(null), e.toString());
            }
        });
    }

    private static Bitmap crop(Bitmap source, int aspectX, int aspectY) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if ((long) width * aspectY > (long) height * aspectX) {
            cropWidth = Math.max(1, (int) ((long) height * aspectX / aspectY));
        } else {
            cropHeight = Math.max(1, (int) ((long) width * aspectY / aspectX));
        }
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    private static Bitmap scale(Bitmap source, int maxPixel) {
        int longest = Math.max(source.getWidth(), source.getHeight());
        if (maxPixel <= 0 || longest <= maxPixel) {
            return source;
        }
        float ratio = (float) maxPixel / longest;
        int width = Math.max(1, Math.round(source.getWidth() * ratio));
        int height = Math.max(1, Math.round(source.getHeight() * ratio));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    private static byte[] encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        return stream.toByteArray();
    }
}
