/*
 * Shows the privacy policy in a WebView with JavaScript enabled, or a retry panel when offline.
 * ProgressChromeClient and PageViewClient drive the progress bar. PageViewClient keeps https links
 * inside the WebView and sends any other link to an outside app.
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

public class Privacy extends BaseActivity {
    WebView webView;
    RelativeLayout mainLayout;
    ViewGroup connectionLayout;
    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        webView = findViewById(R.id.webView);
        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.privacy));
        setTextSizeSp(title, 16);
        mainLayout = findViewById(R.id.main);
        connectionLayout = findViewById(R.id.connection);
        Button retryButton = findViewById(R.id.btn_retry);
        progressBar = findViewById(R.id.progressBar2);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        // Offline, the web content is hidden and the connection panel shown. The button wired
        // below calls restart().
        if (isConnected) {
            webView.loadUrl("https://app.example/api/v1/privacy");
        } else {
            mainLayout.setVisibility(View.GONE);
            connectionLayout.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Please check your internet connection and try again...", Toast.LENGTH_SHORT).show();
        }
        findViewById(R.id.btn_retry).setOnClickListener(v -> restart());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Copies load progress, from 0 to 100, onto the progress bar.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    }

    public class PageViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden when a page finishes and shown again at 0 when the next one
            // starts, so each navigation restarts it.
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
                // With no app for the scheme, the exception is only logged and the page stays
                // where it was.
                e.printStackTrace();
            }
            return true;
        }
    }
}
