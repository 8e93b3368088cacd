package de.zensaza.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Object ComposableSingletonsMainActivity.
 * Used for caching composable lambdas at the class level.
 */
internal object ComposableSingletonsMainActivityKt {

  /**
   * Content of the retry button.
   */
  val retryButtonContent: @Composable RowScope.() -> Unit =
    {
      Text("Erneut versuchen", Modifier.padding(12.dp), fontSize = 20.sp)
    }
}
