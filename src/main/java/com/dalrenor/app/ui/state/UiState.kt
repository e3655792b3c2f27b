/*
 * Loading and Error hold Nothing, so through the out variance either one fits any UiState<T>.
 */
package com.dalrenor.app.ui.state

/** A screen's data: still loading, loaded, or failed with a message to show. */
sealed interface UiState<out T> {
    data object Loading : UiState<Nothing>
    data class Success<T>(val data: T) : UiState<T>
    data class Error(val message: String) : UiState<Nothing>
}
