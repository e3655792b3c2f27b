/*
 * Loads the current user at startup; any failure shows a message, logs out and clears the
 * authenticated flag.
 */
package com.dalrenor.app.ui.viewmodel

internal suspend fun AppViewModel.bootstrapSession() {
        runCatching { loadMeWithAvatarFallback() }
            .onSuccess { _me.value = it }
            .onFailure {
                _snackbar.value = readableMessage(it, "Session expired. Please log in again.")
                authRepository.logout()
                _isAuthenticated.value = false
            }
    }
