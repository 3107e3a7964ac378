/*
 * Dialog that shows an animated GIF from its layout on a transparent window and plays it only
 * between onStart and onStop. onCreate builds the view before the first onStart, so the view field
 * is set by the time playback begins.
 */
package com.bellabex.cloudwarehouse.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.bellabex.cloudwarehouse.R;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 加载中dialog
 */
public class LoadingDialog extends AlertDialog {

    private GifImageView loadingView;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // The layout needs a GifImageView with this id; if none is found the field stays null and
        // start and stop are skipped.
        loadingView = (GifImageView) findViewById(R.id.loading);
        // Clears the dialog window's background so only the layout content shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 不允许点击对话框之外关闭对话框
        setCanceledOnTouchOutside(false);
    }

    /**
     * The view's drawable must be a GifDrawable, or the cast throws. Playback runs only while the dialog
     * is started.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // 播放Gif图
        if (loadingView != null) {
            ((GifDrawable) loadingView.getDrawable()).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 停止播放Gif图
        if (loadingView != null) {
            ((GifDrawable) loadingView.getDrawable()).stop();
        }
    }
}
