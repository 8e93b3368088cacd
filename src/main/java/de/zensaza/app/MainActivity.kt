/*
 * Starts the app behind a splash screen that stays up while the view model reports loading, then
 * hosts a Compose screen around one WebView showing the start URL. WebViewPage keeps remembered
 * state that the WebView callbacks and the Compose tree share: an error flag, the last good URL, a
 * WebView reference and a back flag. A load error blanks and hides the WebView and shows an
 * offline panel, whose retry button calls reloadWebView. Clicked links go to system apps, to
 * CustomWebViewActivity, or stay in the WebView.
 */
package de.zensaza.app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import java.net.URI

import de.zensaza.app.models.SplashViewModel
import de.zensaza.app.ui.theme.Fewo24Theme

/**
 * # MainActivity
 *
 * Main Entry Point of the Android Application
 */
class MainActivity : ComponentActivity() {

  private val viewModel: SplashViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {

    // Tint the system bars with the app bar colour
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // The version check matches getColor(int), which needs API 23; older devices keep the
      // theme's bar colours.
      window.statusBarColor = getColor(R.color.app_bar_bg)
      window.navigationBarColor = getColor(R.color.app_bar_bg)
    }

    // installSplashScreen is called before super.onCreate, as the splash screen library requires.
    val splashScreen = installSplashScreen()
    super.onCreate(savedInstanceState)

    // The splash stays visible as long as this returns true, and the condition is checked again
    // before each draw.
    splashScreen.setKeepOnScreenCondition {
      viewModel.isLoading.value
    }

    setContent {
      Fewo24Theme {
        // The activity's dispatcher is passed in so the WebView can register its own back
        // handling.
        WebViewPage(this, getString(R.string.app_start_url), onBackPressedDispatcher)
      }
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
  }

}

@Composable
fun WebViewPage(
    context: Context,
    url: String,
    onBackPressedDispatcher: OnBackPressedDispatcher
) {
    // Switches between the offline panel and the WebView. onReceivedError sets it and
    // reloadWebView clears it.
    val showErrorDialog = remember { mutableStateOf(false) }
    // Starts at the given URL and follows each page that finishes while no error is shown, so
    // retry reloads the last good page. For example, if /a finishes and /b fails, retry loads /a.
    val currentUrl = remember { mutableStateOf(url) }
    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    val canGoBack = remember { mutableStateOf(false) }
    // The API level and model are read here and baked into the user agent when the WebView is
    // created.
    val androidVersion = Build.VERSION.SDK_INT
    val deviceName = Build.MODEL
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        // The panel is drawn before the WebView in the Box. It is only visible because
        // onReceivedError sets the WebView to GONE.
        if (showErrorDialog.value) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Image(
                    painter = painterResource(id = R.mipmap.ic_internet),
                    contentDescription = "Internet",
                    modifier = Modifier.size(40.dp) // Logo-Größe anpassen
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = "Keine Verbindung zum Internet.",
                    fontSize = 18.sp
                )
                Spacer(modifier = Modifier.height(30.dp))
                Button(onClick = {
                    reloadWebView(webViewRef, showErrorDialog, currentUrl)
                },
                    content = ComposableSingletonsMainActivityKt.retryButtonContent
                )
                Spacer(modifier = Modifier.height(50.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_launcher_foreground),
                    contentDescription = "Internet",
                    modifier = Modifier.size(280.dp) // Logo-Größe anpassen
                )
            }
        }

        // The factory runs only when the view is first created. Settings, the initial load and the
        // back callback are therefore set up once, not on every recomposition.
        AndroidView(
            factory = { context ->

                WebView(context).apply {
                    settings.javaScriptEnabled = true

                    val ua: String = settings.userAgentString

                    // Puts app data in front of the default user agent, e.g. "<package>
                    // release:<version> os:android os-api:34 model:<Build.MODEL> ua:<default
                    // agent>".
                    settings.userAgentString = "${resources.getString(
                        R.string.app_package
                    )} release:${resources.getString(
                        R.string.app_version
                    )} os:android os-api:$androidVersion model:$deviceName ua:$ua"
                    webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            // Skipped while the panel is up, because the blank page loaded in
                            // onReceivedError also finishes. Without the check, that page would
                            // overwrite currentUrl and make the empty WebView visible again.
                            if (!showErrorDialog.value) {
                                visibility = View.VISIBLE
                                currentUrl.value = url ?: currentUrl.value
                            }
                            // Records that history exists, so the back callback navigates inside
                            // the WebView.
                            if (view?.canGoBack() == true) {
                                canGoBack.value = true
                            }
                        }

                        override fun onReceivedError(
                            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
                        ) {
                            // Replaces the WebView's own error page with an empty document before
                            // hiding it.
                            loadData("","text/html",null)
                            showErrorDialog.value = true
                            visibility = View.GONE
                        }

                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): Boolean {
                            // Returning true cancels the WebView's own load. Returning false lets
                            // it load the URL in place.
                            val url = request?.url?.toString()
                            if (url != null) {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call.
                                if (url.startsWith("tel:")) {
                                    val intent = Intent(Intent.ACTION_DIAL).apply {
                                        data = Uri.parse(url)
                                    }
                                    view?.context?.startActivity(intent)
                                    return true
                                }
                                // ACTION_SENDTO with a mailto URI is answered by mail apps.
                                if (url.startsWith("mailto:")) {
                                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                                        data = Uri.parse(url)
                                    }
                                    view?.context?.startActivity(intent)
                                    return true
                                }
                                // WhatsApp scheme and web links are handed to whichever app
                                // handles them.
                                if (url.startsWith("whatsapp:")
                                    || url.startsWith("https://api.whatsapp.com")
                                    || url.startsWith("https://wa.me")) {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    view?.context?.startActivity(intent)
                                    return true
                                }
                                // Pages on another domain, and legal pages, open in
                                // CustomWebViewActivity. For example, a path such as "/agb.html"
                                // matches "/agb.".
                                if (
                                    !isSameDomain(url) ||
                                    url.contains("/impressum") ||
                                    url.contains("/agb-") ||
                                    url.contains("/agb.") ||
                                    url.contains("/datenschutz.")
                                ) {
                                    val intent = Intent(context, CustomWebViewActivity::class.java)
                                    intent.putExtra("URL", url)
                                    view?.context?.startActivity(intent)
                                    return true
                                }
                            }
                            // Same-domain pages, and requests without a URL, load in this WebView.
                            return false
                        }

                        private fun isSameDomain(url: String): Boolean {
                            val mainDomain = URI(resources.getString(R.string.app_start_url)).host
                                .removePrefix("www.")
                            // URLs without a host count as another domain, so they open in
                            // CustomWebViewActivity.
                            val host = Uri.parse(url).host ?: return false
                            return host.equals(mainDomain, ignoreCase = true) ||
                                host.endsWith(".$mainDomain", ignoreCase = true)
                        }

                    }
                    // On first creation, currentUrl still equals the start URL.
                    loadUrl(currentUrl.value)

                    // The callback stays enabled, so it receives every back press. It only calls
                    // goBack once a finished page has reported history.
                    onBackPressedDispatcher.addCallback {
                        if (canGoBack.value) {
                            this@apply.goBack()
                        }
                    }
                    // Stored so the retry button, which lives outside the factory, can reach the
                    // WebView.
                    webViewRef.value = this
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Does nothing until the factory has stored a WebView. Clearing the flag removes the panel, but
 * the WebView stays GONE until onPageFinished for the reloaded page makes it visible. If the
 * reload fails again, onReceivedError brings the panel back.
 */
private fun reloadWebView(
    webViewRef: MutableState<WebView?>,
    showErrorDialog: MutableState<Boolean>,
    currentUrl: MutableState<String>
) {
    webViewRef.value?.apply {
        showErrorDialog.value = false
        loadUrl(currentUrl.value)
    }
}
