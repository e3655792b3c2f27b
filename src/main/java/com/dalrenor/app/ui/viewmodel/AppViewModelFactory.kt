/*
 * Builds the one AppViewModel type for a ViewModelProvider, wiring in the repositories and session
 * held by the given AppContainer.
 */
package com.dalrenor.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalrenor.app.AppContainer

class AppViewModelFactory(
  private val container: AppContainer
) : ViewModelProvider.Factory {
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // isAssignableFrom accepts AppViewModel or any supertype of it, such as ViewModel itself, and
    // every other requested class reaches the exception below.
    if (modelClass.isAssignableFrom(AppViewModel::class.java)) {
      return AppViewModel(
        container.authRepository,
        container.carsRepository,
        container.bookingRepository,
        container.messagingRepository,
        container.hostRepository,
        container.storageRepository,
        container.session
      ) as T
    }
    throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
  }
}
