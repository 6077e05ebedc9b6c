/*
 * Sets up the shared base for the app's Robolectric tests. A single stub backend is started the
 * first time any test class runs, and its address is written into the quixange.api.url system
 * property so the app's ApiClient talks to it. Every waiting helper (awaitNext, awaitToast) goes
 * through await, which repeatedly drains the main looper. That lets callbacks from network threads
 * run before a condition is checked. Subclasses open screens with start and then read what they
 * show through text and allText.
 */
package miritro.quixange.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import miritro.quixange.user.api.ApiClient;
import miritro.quixange.user.api.CartApi;
import stubs.BackendStub;

/** Shared set-up: one stub backend per run, ApiClient's setting pointed at it, and polling helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The field is static, so it is shared by every subclass; OrdersTest replaces it after
     * stopping and restarting the stub.
     */
    protected static BackendStub stub;

    @BeforeClass
    public static void startStub() throws Exception {
        // While this field keeps its value, each later test class's @BeforeClass reuses the first
        // stub instead of starting another.
        if (stub == null) {
            // The actual port is read back through port() rather than assumed, and it goes into
            // the base URL below.
            stub = BackendStub.start(0);
            // The base URL ends in a slash, as Retrofit requires for base URLs.
            System.setProperty("quixange.api.url", "http://127.0.0.1:" + stub.port() + "/api/v1/");
        }
    }

    /** The app's own CartApi, for set-up and for reading the backend's state. */
    protected static CartApi api() {
        // The returned service is used synchronously with execute() on the test thread, both to
        // seed data and to check the backend's state.
        return ApiClient.getClient().create(CartApi.class);
    }

    /** Idles the main looper until the condition holds or five seconds pass. */
    protected static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, so slow background requests count against the five
        // seconds.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Draining the main looper runs posted work, such as response callbacks, before the
            // condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The deadline is checked only after a failed check, so a condition is always tried at
            // least once.
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                // The short sleep gives network threads time to post their results before the next
                // drain.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent uses Robolectric's default launch intent; otherwise the given extras reach
        // the activity.
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        // setup() drives the activity through create, start, resume and visible, so isShown() in
        // allText can be true.
        return controller.setup().get();
    }

    /** The next activity this one started, waiting for it. */
    protected static Intent awaitNext(Activity activity) {
        // Peeking does not consume the intent, so waiting cannot lose it. The get below consumes
        // it, so the next call sees the following start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void awaitToast(String text) {
        // Calling equals on the expected text tolerates a null when no toast has been shown yet.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown under a view, joined by newlines. */
    protected static String allText(View view) {
        StringBuilder out = new StringBuilder();
        // isShown() skips views that are hidden themselves or sit under a hidden ancestor. Buttons
        // and EditTexts are TextViews, so their labels are included. For example, two visible
        // texts A and B give "A\nB\n".
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so text appears in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
