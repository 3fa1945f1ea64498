/*
 * Runs the app under Robolectric as a program, not as a check. It starts StubServer, points
 * ApiClient's static URLs at it, grants permissions, enables GPS, mounts storage, and builds the
 * launcher activity from the package manager's launch intent. After three seconds of main-looper
 * time it builds whichever activity the splash started and makes it visible. It then prints the
 * activity's class, title and visible texts, and renders its decor view at 480×800 into a PNG. It
 * asserts nothing, and fails only by throwing.
 */
package com.daltavia;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.daltavia.api.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * The app's start, the way a phone runs it: the stand-in web service on 127.0.0.1, the app pointed
 * at it, GPS, phone state and storage granted, then the launcher from its MAIN/LAUNCHER intent.
 * Prints what the screen shows after the splash and writes it to target/start.png. Not a test: the
 * README's start command runs it (`mvn test-compile exec:exec@start`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    // Port 0 is passed. The URLs are read back from the server instead of being built here.
    StubServer server = StubServer.start(0);
    // These are static fields and must be set before any activity is built, so the app's first
    // requests go to this server. They stay set after the run.
    ApiClient.HOST_URL = server.hostUrl();
    ApiClient.BASE_URL = server.baseUrl();
    Context app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE);
    Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

    // This is null when the manifest declares no launcher activity, and the next line would then
    // throw.
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // The launcher class comes from the manifest, and asSubclass fails if it is not an Activity.
    // setup() runs create, start, postCreate and resume.
    Activity splash = Robolectric.buildActivity(
        Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
        .setup().get();
    // Advances the paused main looper's clock by three seconds, running whatever the splash posted
    // with a delay due in that time.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    // This is null if the splash started nothing within those three seconds, and the next
    // statement would then throw.
    Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
    // visible() attaches the window, so the decor view below holds the laid-out screen.
    Activity screen = Robolectric.buildActivity(
        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
        .setup().visible().get();

    System.out.println("Web service: " + server.hostUrl());
    System.out.println("Activity: " + screen.getClass().getName());
    // Only Sherlock activities have getSupportActionBar, so other screens print no title.
    if (screen instanceof SherlockActivity)
      System.out.println("Title: " + ((SherlockActivity) screen).getSupportActionBar().getTitle());
    View root = screen.getWindow().getDecorView();
    printTexts(root);
    // The view tree is measured and laid out at exactly 480×800 so that it matches the bitmap,
    // whatever size the emulated window has.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    // Real pixels are drawn only because the class runs in NATIVE graphics mode.
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory, so the target directory must already exist or
    // the stream fails to open.
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality value of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen: " + png.getAbsolutePath());
    // The server is stopped only when every step before it succeeded.
    server.stop();
  }

  /**
   * Walks the tree depth-first and skips any subtree that is INVISIBLE or GONE. A TextView prints
   * its text, or its hint in brackets when the text is empty. Views with neither are skipped.
   */
  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE)
      return;
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      String shown = text.getText().length() > 0 ? text.getText().toString() : "";
      if (text.getHint() != null && shown.isEmpty())
        shown = "[" + text.getHint() + "]";
      if (!shown.isEmpty())
        System.out.println("Text: " + shown);
    }
    if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        printTexts(((ViewGroup) view).getChildAt(i));
  }
}
