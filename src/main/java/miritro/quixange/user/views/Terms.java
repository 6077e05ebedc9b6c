/*
 * Shows the terms page in a WebView when the inherited isConnected flag is set at creation;
 * otherwise it hides the main layout, shows a connection layout and a toast. The retry button
 * calls the inherited restart. ProgressChromeClient feeds load progress into the progress bar.
 * PageLoadClient shows the bar when a page starts, hides it when the page finishes, and keeps
 * https navigation inside the WebView.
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

public class Terms extends BaseActivity {

    WebView webView;
    RelativeLayout mainLayout;
    ViewGroup connectionLayout;
    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_aboutus layout and sets its title to the terms string.
        setContentView(R.layout.activity_aboutus);

        webView = findViewById(R.id.webView);

        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.terms));

        setTextSizeSp(title, 16.0F);

        mainLayout = findViewById(R.id.main);
        connectionLayout = findViewById(R.id.connection);
        Button btn_retry= findViewById(R.id.btn_retry);
        progressBar=findViewById(R.id.progressBar2);

        // Both clients are attached before loadUrl, so the first page's start, progress and finish
        // reach the progress bar.
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new PageLoadClient());


        webView.getSettings().setJavaScriptEnabled(true);

// Toolbar is back button
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0.0F);// For removing the shadow

        //checking for connectivity
        if(isConnected){
            //If connected load webpage
            webView.loadUrl("https://mini.shop.example/api/v1/terms");
        }else{
            //If not connected then show this layout
            mainLayout.setVisibility(View.GONE);
            connectionLayout.setVisibility(View.VISIBLE);
            Toast.makeText(this,"Please check your internet connection and try again...",Toast.LENGTH_SHORT).show();
        }
        findViewById(R.id.btn_retry).setOnClickListener(v -> restart());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any toolbar item, including Up, acts as back.
        onBackPressed();
        return true;
    }


    //Progress bar update on webpage load
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100.
            progressBar.setProgress(newProgress);
        }
    }

    public class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar when loading ends; onPageStarted shows it again and resets it to 0, so
            // each new page load repeats the cycle.
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        /**
         * https links are loaded inside this WebView; every other scheme is handed to ACTION_VIEW.
         */
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url ) {
            // The scheme check ignores case, so HTTPS counts too, while a plain http link or a
            // string without a scheme leaves the WebView. Both branches return true, so the
            // WebView never navigates on its own. If no app handles the intent, the exception is
            // caught and the link is ignored.
            Uri uri = Uri.parse(url);
            if ("https".equalsIgnoreCase(uri.getScheme())) {
                view.loadUrl( url );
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
}
