/*
 * Robolectric entry point that fills a simulated device with apps, starts MainActivity the way the
 * system starts a launcher, prints each page's labels and saves the home screen as a PNG. The
 * tests share its installApp and startLauncher helpers. Native graphics mode makes the decor view
 * really draw into the bitmap.
 */
package com.calvirio.ioslauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import model.AppItem;
import model.AppPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start, not a test: Robolectric is the device that hosts the launcher here. README.md (Start)
 * tells what it does. Run it with: mvn test -Dtest=LauncherHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherHost {

    @Test
    public void start() throws Exception {
        // Each line holds a label and then a package, split at the last space so a label may
        // contain spaces; "My Notes com.example.notes" gives the label "My Notes". The apps system
        // property overrides the file.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("apps", "stubs/device-apps.txt")))) {
            int split = line.trim().lastIndexOf(' ');
            // A line with no space after trimming gives -1 and is skipped, blank lines included.
            if (split > 0) {
                installApp(line.substring(0, split).trim(), line.substring(split + 1).trim());
            }
        }
        MainActivity activity = startLauncher();
        List<AppPage> pages = ReflectionHelpers.getField(activity, "pages");
        for (int i = 0; i < pages.size(); i++) {
            List<String> labels = new ArrayList<>();
            for (AppItem item : pages.get(i).getItems()) {
                labels.add(item.getLabel());
            }
            System.out.println("Page " + (i + 1) + ": " + String.join(", ", labels));
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size. The target directory must exist, or
        // opening the file fails.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to target/home.png");
    }

    /**
     * Installs on the device an app whose launcher activity has this label.
     */
    static void installApp(String label, String packageName) throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity class name is the package plus .Main, as in com.example.app00.Main.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // addActivityIfNotPresent returns the activity info, whether it already existed or is new,
        // and this label is the one AppLoader's loadLabel reads.
        packageManager.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        // Without the MAIN/LAUNCHER filter, AppLoader's query would not return the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /**
     * Starts MainActivity as Android starts the launcher.
     */
    static MainActivity startLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
