/*
 * Shows the help page from the server in a WebView, with a progress bar while pages load and a
 * retry layout when offline. The chrome client feeds load progress to the bar, and the view client
 * shows the bar when a page starts and hides it when the page finishes. Links stay inside the
 * WebView when they use https and go to another app otherwise.
 */
package miritro.quixange.user.views;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Objects;

import miritro.quixange.user.R;
import miritro.quixange.user.utils.BaseActivity;

public class Help extends BaseActivity {

    WebView webView;
    ProgressBar progressBar;
    RelativeLayout contentLayout;
    ViewGroup connectionLayout;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        webView = findViewById(R.id.webView);

        TextView titleText = findViewById(R.id.title);
        titleText.setText(getResources().getString(R.string.help));
        setTextSizeSp(titleText, 16);

        contentLayout = findViewById(R.id.main);
        connectionLayout = findViewById(R.id.connection);
        Button reconnectBtn = findViewById(R.id.btn_retry);
        progressBar = findViewById(R.id.progressBar2);

        // Two clients split the work: ProgressChromeClient updates the bar's value, and
        // PageLoadClient toggles its visibility around each page load.
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new PageLoadClient());
        webView.getSettings().setJavaScriptEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        // Offline, the content layout is hidden and the connection layout with its retry button is
        // shown instead; retry calls restart().
        if (isConnected) webView.loadUrl("https://app.example/api/v1/help");
        else {
            contentLayout.setVisibility(View.GONE);
            connectionLayout.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Please check your internet connection and try again...", Toast.LENGTH_SHORT).show();
        }

        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                restart();
            }
        });
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    }

    public class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The bar is hidden and set to 100 once the page finishes; onPageStarted shows it
            // again and resets it to 0 for the next page.
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if ("https".equalsIgnoreCase(uri.getScheme())) {
                view.loadUrl(url);
                return true;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
