/*
 * Makes a WebView in code, uses it as the whole content view and loads the tutorial video page in
 * it, with JavaScript turned on for that page.
 */
package com.privevel.quotescreator.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video on installing fonts in the app, where no other app opens its link.
 */
public class TutorialVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links the page follows load inside this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl("http://www.youtube.com/watch?v=ub_wC5ifiLU");
    }
}
