package miritro.quixange.user;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start outside the test suite (README): opens the manifest's launcher activity under
 * Robolectric, against the backend that quixange.api.url names, and prints what its screen shows.
 * The default test run leaves it out (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("Backend: " + System.getProperty("quixange.api.url", "(default)"));
        System.out.println("Screen " + type.getSimpleName() + ":\n" + AppTest.allText(activity.getWindow().getDecorView()));
    }
}
