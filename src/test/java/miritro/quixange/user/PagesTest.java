/*
 * Checks the notification list rows and the four web pages. Each page is built while the network
 * is off and must show the connection panel instead of the main view. After the network is
 * restored, its retry button must bring up a fresh activity whose WebView has loaded the page URL
 * and whose progress bar follows the page callbacks.
 */
package miritro.quixange.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import miritro.quixange.user.views.Aboutus;
import miritro.quixange.user.views.Help;
import miritro.quixange.user.views.Notifications;
import miritro.quixange.user.views.Privacy;
import miritro.quixange.user.views.Terms;

public class PagesTest extends CustomerTest {

    @Test
    public void notificationsListTheThreeOrdersWithTheirStatuses() {
        Notifications screen = start(Notifications.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows keep the order they arrive in, not date order: 22 AUG 2019 comes before 24 JUL
        // 2019.
        assertEquals("Order QUICSK384736248 - 22 AUG 2019\nIn Progress\n", allText(row(list, 0).itemView));
        assertEquals("Order CAOJCACK9836323 - 24 JUL 2019\nDelivered\n", allText(row(list, 1).itemView));
        assertEquals("Order WWICSK384738984 - 02 SEP 2019\nShipped\n", allText(row(list, 2).itemView));
    }

    @Test
    public void pagesShowRetryOfflineAndRetryLoadsTheirUrlWithProgress() {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current online NetworkInfo is kept so it can be put back before each retry.
        NetworkInfo online = net.getActiveNetworkInfo();
        Class<?>[] pages = {Aboutus.class, Help.class, Privacy.class, Terms.class};
        String[] urls = {"https://app.example/api/v1/about", "https://app.example/api/v1/help",
                "https://app.example/api/v1/privacy", "https://mini.shop.example/api/v1/terms"};
        for (int i = 0; i < 4; i++) {
            // Going offline again before each build makes every page start on its connection
            // panel.
            shadowOf(net).setActiveNetworkInfo(null);
            ActivityController<? extends Activity> page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class)).setup();
            Activity offline = page.get();
            assertEquals(View.GONE, offline.findViewById(R.id.main).getVisibility());
            assertEquals(View.VISIBLE, offline.findViewById(R.id.connection).getVisibility());

            shadowOf(net).setActiveNetworkInfo(online);
            offline.findViewById(R.id.btn_retry).performClick();
            // Retry is expected to recreate the activity, so the controller's instance changes and
            // views must be looked up again on the new one.
            await(() -> page.get() != offline);
            Activity shown = page.get();
            assertEquals(View.VISIBLE, shown.findViewById(R.id.main).getVisibility());
            WebView web = shown.findViewById(R.id.webView);
            ProgressBar bar = shown.findViewById(R.id.progressBar2);
            ShadowWebView webShadow = shadowOf(web);
            // Terms loads from another host than the other three pages.
            assertEquals(urls[i], webShadow.getLastLoadedUrl());
            // Robolectric's WebView only records loadUrl and fires no page callbacks, so the test
            // calls the clients itself: a page start plus 40 percent shows the bar at 40, and
            // finishing hides it.
            webShadow.getWebViewClient().onPageStarted(web, urls[i], null);
            webShadow.getWebChromeClient().onProgressChanged(web, 40);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(40, bar.getProgress());
            webShadow.getWebViewClient().onPageFinished(web, urls[i]);
            assertEquals(View.GONE, bar.getVisibility());
            webShadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/other");
            assertEquals(urls[i], webShadow.getLastLoadedUrl()); // a plain-http link is not loaded in the page
        }
    }
}
