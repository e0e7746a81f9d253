package com.privevel.quotescreator;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app in Robolectric, the host's part only. Starts stubs/server, starts the
 * activity asked for (-Dactivity=class, default the launcher LicenceActivity; -Daction, -Dtype, -Dextras=k=v;k=v,
 * -Dstream=file for EXTRA_STREAM), follows each activity it starts (-Dsteps, default 6), writes a PNG of each
 * screen to target/screens/ and prints its class and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String name = System.getProperty("activity", "com.privevel.quotescreator.app.LicenceActivity");
            Intent intent = new Intent().setComponent(new ComponentName(app, name));
            if (System.getProperty("activity") == null) {
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            }
            if (System.getProperty("action") != null) intent.setAction(System.getProperty("action"));
            if (System.getProperty("type") != null) intent.setType(System.getProperty("type"));
            for (String pair : System.getProperty("extras", "").split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
            if (System.getProperty("stream") != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(System.getProperty("stream")).getAbsoluteFile()));
            }
            int steps = Integer.getInteger("steps", 6);
            for (int step = 1; intent != null && step <= steps; step++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                show(step, activity);
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && (intent.getComponent() == null
                        || !intent.getComponent().getPackageName().equals(app.getPackageName()))) {
                    System.out.println("started outside the app: " + intent);
                    intent = null;
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void show(int step, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen " + step + ": " + activity.getClass().getName() + " -> " + png.getAbsolutePath()
                + (activity.isFinishing() ? " (finished)" : "") + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  | ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
