/*
 * Shows the privacy policy in a WebView, loaded from an HTML file bundled in the app's assets,
 * with a close button that finishes the activity. Any failure during setup shows a toast and
 * closes the screen.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class NewYearPrivacyActivity extends AppCompatActivity {
    WebView webView;
    ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Clearing the translucent flag and drawing system bar backgrounds let the black
            // status bar color apply.
            window.setStatusBarColor(getResources().getColor(R.color.black));

            setContentView(R.layout.newyactivity_privacy);

            webView = findViewById(R.id.webview);

            closeButton = findViewById(R.id.closepolicy);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            webView.loadUrl("file:///android_asset/NewYPolicyReadme.html");
        } catch (Exception e) {
            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
