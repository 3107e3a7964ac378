/*
 * Stand-in for BGAQRCode-Android's QRCodeView, in the form of the fork the app uses (library not
 * served): a FrameLayout holding the scan box view made by createScanBoxView. The camera is a
 * device this host lacks, so a "frame" is the picture file named by the system property
 * "scanner.source" (a PNG or JPEG path). While spotting, the view reads that picture on the main
 * thread every 500 ms and hands it to processBitmapData; once a code is read it stops spotting
 * and calls Delegate.onScanQRCodeSuccess(text), and spots again only after startSpot. No property
 * set or no code read: it keeps spotting without a callback. Opening the "camera" cannot fail
 * and there are no preview frames to measure light from, so onScanQRCodeOpenCameraError and
 * onCameraAmbientBrightnessChanged are never called; the flashlight calls do nothing.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.io.IOException;

public abstract class QRCodeView extends FrameLayout {

    public static final String SOURCE_PROPERTY = "scanner.source";
    private static final long SPOT_INTERVAL_MS = 500;

    protected ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable spotTask = this::spotOnce;
    private boolean spotting;
    private long lastRead;
    private String lastSource;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScanBoxView = createScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes the scan box view; subclasses may supply their own. */
    protected ScanBoxView createScanBoxView(Context context) {
        return new ScanBoxView(context);
    }

    /** Reads a code from one frame, or returns null when there is none. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
    }

    public void stopCamera() {
        stopSpot();
    }

    public void startSpot() {
        startCamera();
        spotting = true;
        handler.removeCallbacks(spotTask);
        // the picture just read is read again one interval later, as a camera still held on it; a new one at once
        boolean same = lastSource != null && lastSource.equals(System.getProperty(SOURCE_PROPERTY));
        handler.postDelayed(spotTask, same ? Math.max(0, lastRead + SPOT_INTERVAL_MS - SystemClock.uptimeMillis()) : 0);
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void stopSpot() {
        spotting = false;
        handler.removeCallbacks(spotTask);
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        mScanBoxView.setVisibility(GONE);
    }

    public boolean isSpotting() {
        return spotting;
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private void spotOnce() {
        if (!spotting) {
            return;
        }
        String result = null;
        String source = System.getProperty(SOURCE_PROPERTY);
        if (source != null && !source.isEmpty()) {
            Bitmap frame = null;
            try (FileInputStream in = new FileInputStream(source)) {
                frame = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
                // no frame this time; spotting goes on
            }
            if (frame != null) {
                result = processBitmapData(frame);
            }
        }
        if (result == null) {
            handler.postDelayed(spotTask, SPOT_INTERVAL_MS);
            return;
        }
        spotting = false;
        lastRead = SystemClock.uptimeMillis();
        lastSource = source;
        if (mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(result);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean isDark);
    }
}
