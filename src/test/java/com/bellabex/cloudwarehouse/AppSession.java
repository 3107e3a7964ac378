package com.bellabex.cloudwarehouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/** The app's start, run by RunApp (its name keeps it out of `mvn test`). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
    private int shot;

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(launch);
        for (int screens = 0; activity != null && screens < 5; screens++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            show(activity, dialog != null && dialog.isShowing() ? dialog : null);
            if (dialog != null && dialog.isShowing() && dialog instanceof android.app.AlertDialog) {
                Button ok = ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                System.out.println("-- the user presses \"" + ok.getText() + "\"");
                ok.performClick();
            }
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = start(next);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private void show(Activity activity, Dialog dialog) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + (dialog != null ? " + dialog" : ""));
        print(activity.getWindow().getDecorView(), "   ");
        if (dialog != null) {
            print(dialog.getWindow().getDecorView(), "   [dialog] ");
        }
        String path = System.getProperty("app.screenshot");
        if (path == null || path.isEmpty()) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 320);
        int height = Math.max(root.getHeight(), 480);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - d.getWidth()) / 2f, (height - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        String file = ++shot == 1 ? path : path.replaceFirst("(\\.png)?$", "-" + shot + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (screenshot " + file + ")");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText e = (EditText) view;
            System.out.println(indent + "[" + e.getText() + "] " + (e.getHint() != null ? e.getHint() : ""));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
