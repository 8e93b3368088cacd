/*
 * Holds a loading flag that starts true and that a coroutine in viewModelScope turns false once
 * START_DELAY_MS has passed; observers read it through the read-only isLoading flow.
 */
package de.zensaza.app.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * # SplashViewModel
 *
 * Keeps the splash screen up while the app starts: isLoading turns false after a short delay.
 */
class SplashViewModel : ViewModel() {

  private val _isLoading = MutableStateFlow(true)
  val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

  init {
    viewModelScope.launch {
      // delay suspends without blocking, so the main thread stays free while the flag is still
      // true.
      delay(START_DELAY_MS)
      _isLoading.value = false
    }
  }

  companion object {
    const val START_DELAY_MS = 1000L
  }
}
