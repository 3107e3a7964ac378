package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Plays animation frames one at a time. Each load finishes on the handler, is shown, and only then
 * starts the next load, so at most one load is in flight.
 */
class GifFrameLoader {
    private final com.bumptech.glide.gifdecoder.GifDecoder gifDecoder;
    private final Handler handler;
    private final FrameCallback callback;
    private DelayTarget current;
    private boolean isRunning = false;
    private boolean isLoadPending = false;
    private boolean isCleared;

    private com.bumptech.glide.GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> requestBuilder;

    public GifFrameLoader(Context context, FrameCallback listener, com.bumptech.glide.gifdecoder.GifDecoder decoder, int width, int height) {
        this(listener, decoder, null, getRequestBuilder(context, decoder, width, height, com.bumptech.glide.Glide.get(context).getBitmapPool()));
    }

    GifFrameLoader(FrameCallback listener, com.bumptech.glide.gifdecoder.GifDecoder decoder, Handler handler, com.bumptech.glide.GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> requestBuilder) {
        Handler frameHandler;
        if (handler != null) {
            frameHandler = handler;
        } else {
            // With no injected handler, callbacks run on the main looper, so listener calls happen
            // on the UI thread.
            frameHandler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback());
        }
        this.callback = listener;
        this.gifDecoder = decoder;
        this.handler = frameHandler;
        this.requestBuilder = requestBuilder;
    }

    private static com.bumptech.glide.GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> getRequestBuilder(Context context, com.bumptech.glide.gifdecoder.GifDecoder decoder, int width, int height, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        GifFrameResourceDecoder resourceDecoder = new GifFrameResourceDecoder(bitmapPool);
        GifFrameModelLoader modelLoader = new GifFrameModelLoader();
        com.bumptech.glide.load.Encoder encoder = com.bumptech.glide.load.resource.NullEncoder.get();
        return com.bumptech.glide.Glide.with(context).using(modelLoader, com.bumptech.glide.gifdecoder.GifDecoder.class).load(decoder).as(Bitmap.class).sourceEncoder(encoder).decoder(resourceDecoder).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).override(width, height);
    }

    private void loadNextFrame() {
        // isRunning gates whether loading runs at all, and isLoadPending blocks a second load while one is pending.
        if ((isRunning) && (!isLoadPending)) {
            isLoadPending = true;
            gifDecoder.advance();
            // The frame is due gifDecoder.getNextDelay() ms from now; for example, uptime 10000 plus 100 gives 10100,
            // the time passed to sendMessageAtTime.
            long targetTime = SystemClock.uptimeMillis() + gifDecoder.getNextDelay();
            DelayTarget target = new DelayTarget(handler, gifDecoder.getCurrentFrameIndex(), targetTime);
            // A fresh random UUID makes this request's signature unequal to every earlier one.
            requestBuilder.signature(new FrameSignature()).into(target);
        }
    }

    /**
     * Clearing isCleared lets a loader stopped by clear() run again.
     */
    public void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        isCleared = false;
        loadNextFrame();
    }

    public void setFrameTransformation(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        // Only loads started after this call use the transformation.
        this.requestBuilder = requestBuilder.transform(transformation);
    }

    void onFrameReady(DelayTarget target) {
        // After clear(), late frames are posted for message 2 and never shown; the load is no longer
        // pending, so a later start() can load again.
        if (isCleared) {
            handler.obtainMessage(2, target).sendToTarget();
            isLoadPending = false;
            return;
        }
        DelayTarget previous = current;
        current = target;
        callback.onFrameReady(target.index);
        if (previous != null) {
            // The old target is posted, not handled inline, so it is released only after the
            // listener has moved to the new frame.
            handler.obtainMessage(2, previous).sendToTarget();
        }
        // Reset before loadNextFrame() so the next load can start; this chains frames while isRunning stays true.
        isLoadPending = false;
        loadNextFrame();
    }

    /**
     * A load already in flight still arrives and is shown, but no new one starts.
     */
    public void stop() {
        isRunning = false;
    }

    public void clear() {
        stop();
        if (current != null) {
            com.bumptech.glide.Glide.clear(current);
            current = null;
        }
        isCleared = true;
    }

    /**
     * Null before the first frame arrives and after clear().
     */
    public Bitmap getCurrentFrame() {
        if (current != null) {
            return current.getResource();
        }
        return null;
    }

    public static abstract interface FrameCallback {
        public abstract void onFrameReady(int index);
    }

    private class FrameLoaderCallback implements Handler.Callback {
        private FrameLoaderCallback() {
        }

        // what == 1: a frame is ready to be shown; what == 2: a target is to be cleared
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                DelayTarget target = (DelayTarget) message.obj;
                onFrameReady(target);
                return true;
            }
            if (message.what == 2) {
                com.bumptech.glide.Glide.clear((DelayTarget) message.obj);
            }
            return false;
        }
    }

    static class DelayTarget
            extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
        private final Handler handler;
        private final int index;
        private final long targetTime;
        private Bitmap resource;

        public DelayTarget(Handler handler, int index, long targetTime) {
            this.handler = handler;
            this.index = index;
            this.targetTime = targetTime;
        }

        public Bitmap getResource() {
            return resource;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
            // The bitmap is stored before posting so the handler can read it; a target time
            // already past is delivered at once.
            resource = bitmap;
            Message message = handler.obtainMessage(1, this);
            handler.sendMessageAtTime(message, targetTime);
        }
    }

    static class FrameSignature
            implements com.bumptech.glide.load.Key {
        private final UUID uuid;

        public FrameSignature() {
            this(UUID.randomUUID());
        }

        /**
         * Two instances built with the same UUID are equal.
         */
        FrameSignature(UUID uuid) {
            this.uuid = uuid;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest)
                throws UnsupportedEncodingException {
            throw new UnsupportedOperationException("Not implemented");
        }


        @Override
        public boolean equals(Object other) {
            if ((other instanceof FrameSignature)) {
                return ((FrameSignature) other).uuid.equals(this.uuid);
            }
            return false;
        }


        @Override
        public int hashCode() {
            return uuid.hashCode();
        }
    }
}
