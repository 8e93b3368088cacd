/*
 * Robolectric tests for MainActivity that find its WebView in the view tree and call its
 * WebViewClient directly. They cover bar colours and the splash hold, the start URL and user
 * agent, link routing, the offline panel with its retry, and back navigation. The top-level
 * helpers settle, find and request are shared with CustomWebViewActivityTest. settle advances the
 * main looper's clock so that delayed work and Compose recompositions actually run.
 */
package de.zensaza.app

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.zensaza.app.models.SplashViewModel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

  /**
   * JUnit makes a new instance for every test method, so each test builds and sets up its own
   * activity.
   */
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  /**
   * find walks the decor view depth first and returns the first WebView; !! fails construction if
   * there is none.
   */
  private val webView = find(activity.window.decorView, WebView::class.java)!!
  private val client = shadowOf(webView).webViewClient

  // Compose's UI dispatcher lives on as long as the main thread: a test that leaves its dispatch
  // queued would stall the next test's recompositions.
  @After
  fun drain() = settle()

  @Test
  fun startTintsBarsHoldsSplashWhileLoadingThenShowsWebViewPage() {
    val barColor = activity.getColor(R.color.app_bar_bg)
    assertEquals(barColor, activity.window.statusBarColor)
    assertEquals(barColor, activity.window.navigationBarColor)
    val observer = activity.findViewById<View>(android.R.id.content).viewTreeObserver
    // dispatchOnPreDraw returns true while a listener cancels the draw, which is how the splash is
    // kept up.
    assertTrue("splash held", observer.dispatchOnPreDraw())
    // Advancing the clock by SplashViewModel's delay lets its coroutine set isLoading to false.
    settle(SplashViewModel.START_DELAY_MS)
    assertFalse("splash released", observer.dispatchOnPreDraw())
  }

  @Test
  fun webViewLoadsStartUrlWithJavaScriptAndAppUserAgent() {
    assertEquals(activity.getString(R.string.app_start_url), shadowOf(webView).lastLoadedUrl)
    assertTrue(webView.settings.javaScriptEnabled)
    // The expected agent is the app id, release and platform fields put in front of the default
    // agent of a fresh WebView.
    assertEquals(
      "de.zensaza.app release:1.0 os:android os-api:${Build.VERSION.SDK_INT} model:${Build.MODEL} " +
        "ua:${WebView(activity).settings.userAgentString}",
      webView.settings.userAgentString
    )
  }

  @Test
  fun linksRouteToOtherAppsOrThePageViewerOrLoadInPlace() {
    // routed asserts that the client consumed the link, then takes the intent that the activity
    // started for it.
    fun routed(url: String): Intent {
      assertTrue(url, client.shouldOverrideUrlLoading(webView, request(url)))
      return shadowOf(activity).nextStartedActivity
    }
    assertEquals(Intent.ACTION_DIAL, routed("tel:+49301234").action)
    assertEquals(Intent.ACTION_SENDTO, routed("mailto:info@zensaza.de").action)
    assertEquals(Intent.ACTION_VIEW, routed("https://wa.me/49301234").action)
    // Both an outside host and this listed page open in CustomWebViewActivity, with the link
    // passed as the URL extra.
    for (url in listOf("https://example.org/", "https://www.zensaza.de/impressum")) {
      val viewer = routed(url)
      assertEquals(CustomWebViewActivity::class.java.name, viewer.component?.className)
      assertEquals(url, viewer.getStringExtra("URL"))
    }
    assertFalse(client.shouldOverrideUrlLoading(webView, request("https://shop.zensaza.de/")))
    assertFalse(client.shouldOverrideUrlLoading(webView, request("https://www.zensaza.de/agb/")))
  }

  @Test
  fun loadErrorShowsOfflinePanelAndRetryReloadsLastFinishedUrl() {
    val lastUrl = "https://www.zensaza.de/ferienwohnungen"
    // onPageFinished records the URL that retry reloads later.
    client.onPageFinished(webView, lastUrl)
    client.onReceivedError(webView, request(lastUrl), null)
    settle()
    assertEquals(View.GONE, webView.visibility)
    assertTrue(texts().contains("Keine Verbindung zum Internet."))

    // The retry control is the only node with a click action, so single finds it and calls its
    // action directly.
    nodes().single { it.config.getOrNull(SemanticsActions.OnClick) != null }
      .config[SemanticsActions.OnClick].action!!()
    settle()
    assertFalse(texts().contains("Keine Verbindung zum Internet."))
    assertEquals(lastUrl, shadowOf(webView).lastLoadedUrl)
  }

  @Test
  fun backGoesBackOnlyAfterPageFinishedReportedHistory() {
    shadowOf(webView).setCanGoBack(true)
    activity.onBackPressedDispatcher.onBackPressed()
    // canGoBack alone is not enough: no goBack happens until a finished page has been reported.
    assertEquals(0, shadowOf(webView).goBackInvocations)
    client.onPageFinished(webView, "https://www.zensaza.de/kontakt")
    activity.onBackPressedDispatcher.onBackPressed()
    assertEquals(1, shadowOf(webView).goBackInvocations)
  }

  private fun nodes(): List<SemanticsNode> {
    val root = find(activity.window.decorView, ViewRootForTest::class.java)!!
    // Each step maps one level to its children's nodes, and ifEmpty ends the sequence at null, so
    // flatten gathers every node breadth first.
    return generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { level ->
      level.flatMap { it.children }.ifEmpty { null }
    }.flatten().toList()
  }

  /**
   * Nodes without a Text property add nothing to the list.
   */
  private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
}

/**
 * idleFor moves the paused main looper forward by millis and runs every task that falls due in
 * that span.
 */
internal fun settle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * Pre-order search: a view that matches is returned, and a view that does not match and has no
 * children ends its branch with null.
 */
internal fun <T> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
  else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

/**
 * A fixed GET request for the main frame, with a gesture and no redirect; only the URL differs
 * between calls.
 */
internal fun request(url: String) = object : WebResourceRequest {
  override fun getUrl(): Uri = Uri.parse(url)
  override fun isForMainFrame() = true
  override fun isRedirect() = false
  override fun hasGesture() = true
  override fun getMethod() = "GET"
  override fun getRequestHeaders() = emptyMap<String, String>()
}
