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
   * lambda-1
   *
   * Content of the retry button.
   */
  var lambda1: @Composable RowScope.() -> Unit =
    {
      Text("Erneut versuchen", Modifier.padding(12.dp), fontSize = 20.sp)
    }
}
