/*
 * Sends a message only when the recent history lacks the same text, then reloads the conversation.
 */
package com.dalrenor.app.ui.viewmodel

internal suspend fun AppViewModel.sendMessageIfMissing(body: String, conversationId: String) {
    val targetBody = body.trim()
    if (targetBody.isBlank()) return
    runCatching {
        val current = messagingRepository.messages(conversationId, false, limit = 500).data
        // Bodies match after trimming, and only the 500 fetched messages are checked.
        if (current.none { it.body.trim() == targetBody }) {
            messagingRepository.sendMessage(conversationId, targetBody)
        }
    }.onSuccess {
        // Reloads even when nothing was sent.
        loadMessages(conversationId)
    }.onFailure {
        _snackbar.value = it.readableMessage("Unable to send message")
    }
}
