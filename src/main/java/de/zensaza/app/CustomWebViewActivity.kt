/*
 * Shows one web page in a full-screen WebView with a close button. The page comes from the
 * intent's "URL" extra and falls back to the app start URL when that extra is missing.
 */
package de.zensaza.app

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar

/**
 * # CustomWebViewActivity
 *
 * A simple Activity implementation for opening an URL in a WebView.
 */
class CustomWebViewActivity : AppCompatActivity() {

  private var toolbar: Toolbar? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_custom_webview)

    val targetUrl = intent.getStringExtra("URL") ?: resources.getString(R.string.app_start_url)

    val webView = findViewById<WebView>(R.id.custom_webview)
    val closeButton = findViewById<AppCompatImageButton>(R.id.close_button)

    with(webView.settings) {
      javaScriptEnabled = true
    }

    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to an
    // external browser.
    webView.webViewClient = WebViewClient()
    webView.loadUrl(targetUrl)

    closeButton.setOnClickListener {
      finish()
    }
  }

}
