/*
 * Robolectric tests for CustomWebViewActivity, each started through start with or without a URL
 * extra. They check which page it loads, that JavaScript is on, that its WebViewClient lets a link
 * load in place, and that the close button finishes the activity. The request helper comes from
 * MainActivityTest.kt in the same package.
 */
package de.zensaza.app

import android.content.Intent
import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomWebViewActivityTest {

  private fun start(url: String?): CustomWebViewActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), CustomWebViewActivity::class.java)
    // setup drives the activity through create, start and resume, so its page load has already
    // happened before any assertion runs.
    return Robolectric.buildActivity(CustomWebViewActivity::class.java, intent.putExtra("URL", url)).setup().get()
  }

  @Test
  fun opensUrlExtraWithJavaScriptKeepsLinksInsideAndCloses() {
    val url = "https://example.org/datenschutz.html"
    val activity = start(url)
    val webView = activity.findViewById<WebView>(R.id.custom_webview)
    assertEquals(url, shadowOf(webView).lastLoadedUrl)
    assertTrue(webView.settings.javaScriptEnabled)
    // A false return means the client does not take the link over, so this WebView loads it
    // itself.
    assertFalse(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request("https://example.org/")))
    activity.findViewById<View>(R.id.close_button).performClick()
    assertTrue(activity.isFinishing)
  }

  @Test
  fun withoutUrlExtraOpensStartUrl() {
    val activity = start(null)
    val webView = activity.findViewById<WebView>(R.id.custom_webview)
    // With no URL extra, the activity falls back to the app_start_url string resource.
    assertEquals(activity.getString(R.string.app_start_url), shadowOf(webView).lastLoadedUrl)
  }
}
