package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.galrilix.field.area.measure.calculator.MainDGActivity;

/**
 * The host's part: starts the app as a launcher would (the manifest's launcher activity, then the
 * main looper run so the splash goes on), follows each screen it opens and writes a PNG of each
 * under target/screens, drawn at a phone's density (xhdpi) so that the words on small icons read.
 * Run with: mvn -q test -Dtest=AppStartHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class AppStartHost {

    /**
     * Android creates the manifest's content providers as the process starts; Robolectric only when
     * one is first asked for, so the host asks for each (Picasso takes its context from its own).
     */
    public static void startProviders() throws Exception {
        // Without GET_PROVIDERS the providers array is left null and the loop below would throw.
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
        for (android.content.pm.ProviderInfo provider : info.providers) {
            // Asking for a client is what makes Robolectric create the provider; the returned
            // client is not used.
            RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(provider.authority);
        }
    }

    /**
     * For the tests: the app from its launcher to the main screen, as {@link #start()} runs it.
     */
    public static ActivityController<MainDGActivity> startApp() throws Exception {
        Activity splash = launch();
        // Advances the main looper two seconds so the splash's pending posts run and it starts the
        // next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric only records the started intent, so the main screen is built here from that
        // intent, extras included.
        ActivityController<MainDGActivity> main = Robolectric.buildActivity(MainDGActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        boolean mainReached = false;
        // At most five screens, so activities that keep starting one another cannot loop forever.
        for (int screen = 0; screen < 5; screen++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            save(activity, screen);
            // Reaching the main screen on any pass counts, even if it then opens another.
            mainReached |= activity instanceof MainDGActivity;
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component cannot be built by class name in open(), so the walk
            // ends there.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = open(next);
        }
        assertTrue("the main screen was reached", mainReached);
    }

    /** The manifest's launcher activity, started as a launcher starts it. */
    private static Activity launch() throws Exception {
        startProviders();
        return open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout a view can measure zero, and a zero-sized bitmap cannot be created, hence
        // at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " written to " + file.getAbsolutePath());
    }
}
