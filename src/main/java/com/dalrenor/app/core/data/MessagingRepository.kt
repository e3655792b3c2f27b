package com.dalrenor.app.core.data

import com.dalrenor.app.core.network.ConversationsEnvelope
import com.dalrenor.app.core.network.MessageEnvelope
import com.dalrenor.app.core.network.MessagesEnvelope
import kotlinx.serialization.Serializable

@Serializable
private class MessageRequest(val body: String)

/** Conversations and their messages. */
class MessagingRepository(private val api: ApiClient) {
    suspend fun conversations(): ConversationsEnvelope = api.get("/api/conversations")

    /** markRead marks the conversation read for the signed-in user as it loads. */
    suspend fun messages(conversationId: String, markRead: Boolean, limit: Int = 100): MessagesEnvelope =
        api.get("/api/conversations/$conversationId/messages?limit=$limit&mark_read=$markRead")

    suspend fun sendMessage(conversationId: String, body: String): MessageEnvelope =
        api.post<MessageRequest, MessageEnvelope>("/api/conversations/$conversationId/messages", MessageRequest(body))
}
