/*
 * Acts as the app's host instead of checking it: each activity of the package that answers the
 * launcher intent is started, drawn into a bitmap and saved as a PNG named after the class, and
 * the file path is printed. NATIVE graphics mode makes Robolectric draw real pixels into the
 * bitmap.
 */
package com.zalbera.business;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Robolectric as the app's host: starts each launcher activity and writes target/Name.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.zalbera.business");
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0)) {
            Class<?> type = Class.forName(info.activityInfo.name);
            // setup() runs the activity through create, start and resume so the decor view is laid
            // out and has a size to draw.
            View window = Robolectric.buildActivity(type.asSubclass(android.app.Activity.class))
                    .setup().get().getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            // The target folder is resolved from the working directory and must already exist, or
            // FileOutputStream throws FileNotFoundException.
            File file = new File("target", type.getSimpleName() + ".png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(file);
        }
    }
}
