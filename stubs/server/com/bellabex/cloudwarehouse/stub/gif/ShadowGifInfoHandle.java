/*
 * Stand-in for android-gif-drawable's native GIF decoder on the JVM host (Robolectric): decodes the
 * GIF with the JDK's ImageIO and renders its frames into the drawable's bitmap in turn. The native
 * methods not written here do nothing, as Robolectric makes them in instrumented classes.
 */
package com.bellabex.cloudwarehouse.stub.gif;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Node;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private static final class Gif {
        final List<int[]> frames = new ArrayList<>();
        final List<Integer> delays = new ArrayList<>();
        int width, height, next;
    }

    private static final Map<Long, Gif> GIFS = new ConcurrentHashMap<>();
    private static long lastHandle;

    private static synchronized long open(InputStream in) {
        try (ImageInputStream stream = ImageIO.createImageInputStream(in)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(stream);
            Gif gif = new Gif();
            gif.width = reader.getWidth(0);
            gif.height = reader.getHeight(0);
            BufferedImage canvas = new BufferedImage(gif.width, gif.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = canvas.createGraphics();
            for (int i = 0; i < reader.getNumImages(true); i++) {
                IIOMetadata meta = reader.getImageMetadata(i);
                Node root = meta.getAsTree("javax_imageio_gif_image_1.0");
                int left = 0, top = 0, delay = 10;
                for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if ("ImageDescriptor".equals(n.getNodeName())) {
                        left = Integer.parseInt(n.getAttributes().getNamedItem("imageLeftPosition").getNodeValue());
                        top = Integer.parseInt(n.getAttributes().getNamedItem("imageTopPosition").getNodeValue());
                    } else if ("GraphicControlExtension".equals(n.getNodeName())) {
                        delay = Integer.parseInt(n.getAttributes().getNamedItem("delayTime").getNodeValue());
                    }
                }
                // Each frame is drawn over the previous canvas without regard to the GIF's
                // disposal method, which the library's native decoder honours.
                g.drawImage(reader.read(i), left, top, null);
                gif.frames.add(canvas.getRGB(0, 0, gif.width, gif.height, null, 0, gif.width));
                gif.delays.add(Math.max(delay, 2) * 10);
            }
            g.dispose();
            GIFS.put(++lastHandle, gif);
            return lastHandle;
        } catch (IOException | RuntimeException e) {
            // A stream that cannot be decoded gives handle 0 in this stub, where the library's
            // open methods throw GifIOException.
            return 0;
        }
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginalDescriptor) throws IOException {
        FileChannel channel = new FileInputStream(fd).getChannel();
        channel.position(offset);
        return open(Channels.newInputStream(channel));
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) {
        return open(new java.io.ByteArrayInputStream(bytes));
    }

    @Implementation
    protected static long openStream(InputStream stream) {
        return open(stream);
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return open(in);
        }
    }

    @Implementation
    protected static int getWidth(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? 0 : gif.width;
    }

    @Implementation
    protected static int getHeight(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? 0 : gif.height;
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? 0 : gif.frames.size();
    }

    /** Draws the next frame; answers the time until the one after it. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap bitmap) {
        Gif gif = GIFS.get(handle);
        if (gif == null || gif.frames.isEmpty()) {
            return -1;
        }
        int i = gif.next;
        // Frames repeat endlessly here, because the loop count stored in the GIF is never read,
        // while the library stops after the last loop.
        gif.next = (i + 1) % gif.frames.size();
        bitmap.setPixels(gif.frames.get(i), 0, gif.width, 0, 0, gif.width, gif.height);
        return gif.delays.get(i);
    }

    @Implementation
    protected static void free(long handle) {
        GIFS.remove(handle);
    }
}
