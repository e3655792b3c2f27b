/*
 * Sends a trimmed message, merges the returned messages into the loaded list, records an analytics
 * event and refreshes conversations. Failures appear in the snackbar.
 */
package com.dalrenor.app.ui.viewmodel

import com.dalrenor.app.core.analytics.AnalyticsService
import com.dalrenor.app.core.network.MessageDto
import com.dalrenor.app.ui.state.UiState

internal suspend fun AppViewModel.sendMessage(body: String, conversationId: String) {
    if (body.isBlank()) return
    runCatching {
        messagingRepository.sendMessage(conversationId, body.trim())
    }.onSuccess { response ->
        val current = (_messagesState.value as? UiState.Success<List<MessageDto>>)?.data.orEmpty()
        _messagesState.value = UiState.Success(
            (current + response.data)
                .associateBy { it.id }
                .values
                .sortedBy { it.created_at }
        )
        AnalyticsService.track("message_sent")
        refreshConversations()
    }.onFailure {
        _snackbar.value = it.readableMessage("Unable to send message")
    }
}
