/*
 * A runnable walk-through of app start-up rather than a check: it asserts nothing. An AppDriver
 * starts the backend and is closed at the end, which stops it and clears the URL properties. The
 * splash activity comes from the manifest's launch intent; the agreement dialog is shown and
 * accepted, and a phone login can be added. Then the clock is advanced until the splash starts its
 * next activity, and that intent is used to build home. Each screen passes through show, which
 * prints the visible texts and draws the view into a PNG.
 */
package com.cn.quanerel.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.account.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not part of the test run): {@code mvn test -Dtest=StartApp}, with
 * {@code -Dstart.login=true} to log a new user in by phone code. It starts the backend stand-in, launches
 * the manifest's launcher activity, agrees to the service agreement, reaches home and prints the texts of
 * each screen it reaches (and saves a PNG of it under target/start/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (AppDriver app = new AppDriver()) {
            System.out.println("backend stand-in at " + app.server.baseUrl());
            // The launcher is read from the package manager rather than named, so the walk follows
            // whatever the manifest declares.
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
            // Idles once so the agreement dialog, if the launcher shows one, exists before it is
            // looked for.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog agreement = ShadowDialog.getLatestDialog();
            if (agreement != null) {
                show("agreement", agreement.getWindow().getDecorView());
                agreement.getWindow().findViewById(R.id.txtAgree).performClick();
            }
            // Boolean.getBoolean reads a system property, so the login only runs when
            // -Dstart.login=true is passed.
            if (Boolean.getBoolean("start.login")) {
                app.loginByPhone("13800001234");
                System.out.println("logged in; current book: " + MyApp.getInstance().getAccountBookInfo().getBookName());
            }
            // Advances the main looper's clock by 1.6 seconds so the splash's delayed work runs
            // and starts the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Home is built from the exact intent the splash sent, extras included.
            Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            AppDriver.waitFor("home", () -> true);
            // The sleep lets the request threads answer, and the idle that follows delivers their
            // results on the main looper before the screen is read.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            show("home", home.getWindow().getDecorView());
        }
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("=== screen: " + name);
        printTexts(root);
        File dir = new File("target/start");
        dir.mkdirs();
        // A view that was never laid out has zero size, and no bitmap can be made from it, so only
        // its texts are printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Native graphics mode from the class annotation is what makes this draw real pixels.
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(saved target/start/" + name + ".png)");
        }
    }

    private static void printTexts(View view) {
        // Skips GONE and INVISIBLE views along with everything under them, so hidden screens print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the walk is depth-first in child order, so texts print top to
        // bottom as laid out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
