/*
 * Starts MainActivity under Robolectric against the AppRule server, listening on the port given by
 * the pupil.port system property. Once the user's data has loaded, it draws the window's decor
 * view into a bitmap and writes it as a PNG under target/screens.
 */
package com.my.pupil_android_phone.content;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.my.pupil_android_phone.content.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here, where Robolectric is its host: the school server's stand-in runs on the
 * server setting's port, MainActivity starts and loads the user's data, and the screen is saved as
 * a PNG. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Rule
    public AppRule app = new AppRule(Integer.parseInt(System.getProperty("pupil.port", "8765")));

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView user = main.findViewById(R.id.main_user);
        // userInfo is a static field that is set when the user's data arrives, so the screenshot
        // shows the loaded screen.
        app.waitFor(() -> MainActivity.userInfo != null);
        View screen = main.getWindow().getDecorView();
        // A window not yet laid out can measure 0 wide or high, and createBitmap rejects a zero
        // size, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screens/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen (" + user.getText() + "): " + png.getAbsolutePath());
    }
}
