/*
 * Wraps the composable content in MaterialTheme with its default colours, typography and shapes.
 */
package de.zensaza.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The app's Material 3 theme around the given content.
 */
@Composable
fun Fewo24Theme(content: @Composable () -> Unit) {
  MaterialTheme(content = content)
}
