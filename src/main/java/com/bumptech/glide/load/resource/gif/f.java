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
class f {
    private final com.bumptech.glide.gifdecoder.GifDecoder b;
    private final Handler c;
    private final b_2 a;
    private a_2 g;
    private boolean d = false;
    private boolean e = false;
    private boolean h;

    private com.bumptech.glide.GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> f_3;

    public f(Context context, b_2 listener, com.bumptech.glide.gifdecoder.GifDecoder decoder, int width, int height) {
        this(listener, decoder, null, a(context, decoder, width, height, com.bumptech.glide.Glide.get(context).getBitmapPool()));
    }

    f(b_2 listener, com.bumptech.glide.gifdecoder.GifDecoder decoder, Handler handler, com.bumptech.glide.GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> requestBuilder) {
        Handler frameHandler;
        if (handler != null) {
            frameHandler = handler;
        } else {
            // With no injected handler, callbacks run on the main looper, so listener calls happen
            // on the UI thread.
            frameHandler = new Handler(Looper.getMainLooper(), new c_2());
        }
        this.a = listener;
        this.b = decoder;
        this.c = frameHandler;
        this.f_3 = requestBuilder;
    }

    private static com.bumptech.glide.GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> a(Context context, com.bumptech.glide.gifdecoder.GifDecoder decoder, int width, int height, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        GifFrameResourceDecoder resourceDecoder = new GifFrameResourceDecoder(bitmapPool);
        GifFrameModelLoader modelLoader = new GifFrameModelLoader();
        com.bumptech.glide.load.Encoder encoder = com.bumptech.glide.load.resource.NullEncoder.get();
        return com.bumptech.glide.Glide.with(context).using(modelLoader, com.bumptech.glide.gifdecoder.GifDecoder.class).load(decoder).as(Bitmap.class).sourceEncoder(encoder).decoder(resourceDecoder).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).override(width, height);
    }

    private void e() {
        // d gates whether loading runs at all, and e blocks a second load while one is pending.
        if ((d) && (!e)) {
            e = true;
            b.advance();
            // The frame is due b.getNextDelay() ms from now; for example, uptime 10000 plus 100 gives 10100,
            // the time passed to sendMessageAtTime.
            long targetTime = SystemClock.uptimeMillis() + b.getNextDelay();
            a_2 target = new a_2(c, b.getCurrentFrameIndex(), targetTime);
            // A fresh random UUID makes this request's signature unequal to every earlier one.
            f_3.signature(new d_2()).into(target);
        }
    }

    /**
     * Clearing h lets a loader stopped by c() run again.
     */
    public void a() {
        if (d) {
            return;
        }
        d = true;
        h = false;
        e();
    }

    public void a(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        // Only loads started after this call use the transformation.
        this.f_3 = f_3.transform(transformation);
    }

    void a(a_2 target) {
        // After c(), late frames are posted for message 2 and never shown; the load is no longer
        // pending, so a later a() can load again.
        if (h) {
            c.obtainMessage(2, target).sendToTarget();
            e = false;
            return;
        }
        a_2 previous = g;
        g = target;
        a.b(target.b);
        if (previous != null) {
            // The old target is posted, not handled inline, so it is released only after the
            // listener has moved to the new frame.
            c.obtainMessage(2, previous).sendToTarget();
        }
        // Reset before e() so the next load can start; this chains frames while d stays true.
        e = false;
        e();
    }

    /**
     * A load already in flight still arrives and is shown, but no new one starts.
     */
    public void b() {
        d = false;
    }

    public void c() {
        b();
        if (g != null) {
            com.bumptech.glide.Glide.clear(g);
            g = null;
        }
        h = true;
    }

    /**
     * Null before the first frame arrives and after c().
     */
    public Bitmap d() {
        if (g != null) {
            return g.a();
        }
        return null;
    }

    public static abstract interface b_2 {
        public abstract void b(int index);
    }

    private class c_2 implements Handler.Callback {
        private c_2() {
        }

        // what == 1: a frame is ready to be shown; what == 2: a target is to be cleared
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                a_2 target = (a_2) message.obj;
                a(target);
                return true;
            }
            if (message.what == 2) {
                com.bumptech.glide.Glide.clear((a_2) message.obj);
            }
            return false;
        }
    }

    static class a_2
            extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
        private final Handler a;
        private final int b;
        private final long c;
        private Bitmap d;

        public a_2(Handler handler, int index, long targetTime) {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }

        public Bitmap a() {
            return d;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
            // The bitmap is stored before posting so the handler can read it; a target time
            // already past is delivered at once.
            d = bitmap;
            Message message = a.obtainMessage(1, this);
            a.sendMessageAtTime(message, c);
        }
    }

    static class d_2
            implements com.bumptech.glide.load.Key {
        private final UUID a;

        public d_2() {
            this(UUID.randomUUID());
        }

        /**
         * Two instances built with the same UUID are equal.
         */
        d_2(UUID uuid) {
            a = uuid;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest)
                throws UnsupportedEncodingException {
            throw new UnsupportedOperationException("Not implemented");
        }


        @Override
        public boolean equals(Object other) {
            if ((other instanceof d_2)) {
                return ((d_2) other).a.equals(this.a);
            }
            return false;
        }


        @Override
        public int hashCode() {
            return a.hashCode();
        }
    }
}
