/*
 * Plays one user session against the launched app and reports each screen as it goes. Steps come
 * from the default first-start path or from the app.script property, which is read as a file when
 * it names a regular file and otherwise split on ';'. Each step goes to the shared AppDriver, then
 * show prints the front screen, any toast and the visible texts, and may save a screenshot. The
 * loop stops once the driver reports that the app has closed.
 */
package com.bellabex.cloudwarehouse;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start, run by RunApp (its name keeps it out of `mvn test`), against the stand-in server
 * started in-process. Without a script it launches, accepts the first-start privacy dialog as a new
 * user would, and lands on the next screen. -Dapp.script=FILE (or steps separated by ';') plays a
 * user's steps after the launch: tap TEXT|ID, hold TEXT|ID (a long press; on a field, its row), type ID TEXT, wait SECONDS,
 * back, scan PICTURE (what the camera sees from then on: sets "scanner.source"), photo PICTURE (what
 * the camera or album gives from then on: sets "takephoto.source"), scroll [TEXT|ID] (the list or page
 * holding it, or the first on screen, down by its height), search ID (the keyboard's search key in
 * that field). "type ID sms:PHONE:MTYPE" types the code the server logged as sent to that phone, as
 * the user would read it. When the app closes its last screen the run ends there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
    private int shot;
    private AppDriver app;

    @Test
    public void launch() throws Exception {
        app = new AppDriver();
        System.out.println("stand-in server at " + AppDriver.server().baseUrl());
        app.launch();
        show("launch");
        List<String> steps = new ArrayList<>();
        String script = System.getProperty("app.script");
        // The consent tap is added only if that button is on screen, and the wait gives the
        // delayed move to the next screen time to happen.
        if (script == null) {
            if (app.find("同意并继续") != null) {
                steps.add("tap 同意并继续");
            }
            steps.add("wait 2");
        } else {
            Path file = Path.of(script);
            steps.addAll(Files.isRegularFile(file) ? Files.readAllLines(file) : Arrays.asList(script.split(";")));
        }
        for (String step : steps) {
            if (app.closed()) {
                break;
            }
            // The limit of 3 keeps spaces in the last word, so "type remark two words" gives
            // [type, remark, two words]. The tap, hold and scroll steps instead take the whole
            // rest of the trimmed step as their target.
            String[] w = step.trim().split(" ", 3);
            switch (w[0]) {
                case "tap": app.click(step.trim().substring(4)); break;
                case "hold": app.hold(step.trim().substring(5)); break;
                case "scroll": app.scroll(w.length < 2 ? null : step.trim().substring(7)); break;
                case "photo": System.setProperty("takephoto.source", w[1]); break;
                // A value such as "sms:PHONE:4" splits on ':' into PHONE and 4, and the code the
                // server logged for that phone and message type is typed instead. "type ID" alone
                // types an empty string.
                case "type": app.type(w[1], w.length < 3 ? "" : w[2].startsWith("sms:")
                        ? AppDriver.smsCode(w[2].split(":")[1], w[2].split(":")[2]) : w[2]); break;
                case "wait": app.advance(Long.parseLong(w[1])); break;
                case "back": app.back(); break;
                case "scan": System.setProperty("scanner.source", w[1]); break;
                case "search": ((android.widget.TextView) app.find(w[1])).onEditorAction(EditorInfo.IME_ACTION_SEARCH); app.settle(); break;
                // A blank line trims to an empty first word and is skipped without printing a
                // screen.
                case "": continue;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            show(step.trim());
        }
    }

    private void show(String step) throws Exception {
        String toast = AppDriver.toast();
        if (app.closed()) {
            System.out.println("== after \"" + step + "\": the app closed its last screen");
            return;
        }
        System.out.println("== after \"" + step + "\": " + app.activity().getClass().getSimpleName()
                + (toast != null ? "   (toast: " + toast + ")" : ""));
        System.out.print(app.texts().replaceAll("(?m)^", "   "));
        String path = System.getProperty("app.screenshot");
        if (path == null || path.isEmpty()) {
            return;
        }
        View root = app.activity().getWindow().getDecorView();
        // A view that has not been laid out reports 0, so the bitmap is kept at least 320x480 and
        // createBitmap never gets a zero size.
        int width = Math.max(root.getWidth(), 320);
        int height = Math.max(root.getHeight(), 480);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // A dialog has its own window outside the activity's decor view, so it is drawn
        // separately. The screen is first dimmed with translucent black, then the dialog is
        // centred on top.
        Dialog dialog = app.topDialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - d.getWidth()) / 2f, (height - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        // The first shot uses the path as given. Later ones replace a trailing .png, or append at
        // the end, with -N.png, so out.png gives out-2.png, then out-3.png.
        String file = ++shot == 1 ? path : path.replaceFirst("(\\.png)?$", "-" + shot + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (screenshot " + file + ")");
    }
}
