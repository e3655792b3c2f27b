/*
 * Resolves a push token from the argument, then the in-memory holder, then the persisted store,
 * and uploads it together with the last uploaded token. The token is recorded as uploaded unless
 * the server explicitly refuses it.
 */
package com.dalrenor.app.ui.viewmodel

import com.dalrenor.app.push.PushTokenStore

internal suspend fun AppViewModel.registerPushIfAvailable(token: String?) {
    // Blank or whitespace-only arguments fall through to the next source.
    val resolvedToken = token?.trim()?.takeIf { it.isNotBlank() }
        ?: AppViewModel.Companion.PushTokenHolder.token
        ?: PushTokenStore.currentToken()

    val pushToken = resolvedToken?.takeIf { it.isNotBlank() } ?: return
    // Last uploaded token, sent along so the server can replace it
    val previousToken = PushTokenStore.lastUploadedToken()
        ?.takeIf { it != pushToken }

    // Repository exceptions are swallowed with no message.
    runCatching {
        hostRepository.registerAndroidPushToken(pushToken, previousToken)
    }.onSuccess { response ->
        if (response.registered != false) {
            PushTokenStore.markUploadedToken(pushToken)
        }
        response.warning?.let { warning ->
            if (response.registered == false) {
                _snackbar.value = warning
            }
        }
    }
}
