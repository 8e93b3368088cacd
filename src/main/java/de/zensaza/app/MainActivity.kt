package de.zensaza.app

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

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
      // Context.getColor(int) only exists from API 23, hence the version check; older devices keep
      // the theme's bar colours.
      window.statusBarColor = getColor(R.color.app_bar_bg)
      window.navigationBarColor = getColor(R.color.app_bar_bg)
    }

    super.onCreate(savedInstanceState)

    val splashScreen = this.installSplashScreen()
    // The splash stays visible while this lambda returns true; it is checked again before each
    // frame until isLoading becomes false.
    splashScreen.setKeepOnScreenCondition {
      viewModel.isLoading.value
    }

    setContent {
      Fewo24Theme {
        WebViewPage(this, getString(R.string.app_start_url), onBackPressedDispatcher)
      }
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
  }

}
