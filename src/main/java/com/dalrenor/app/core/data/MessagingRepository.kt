/*
 * Lists conversations, opens one for a car, and reads or sends messages, each through the shared
 * ApiClient with the body wrapped in a one-key request class.
 */
package com.dalrenor.app.core.data

import com.dalrenor.app.core.network.ConversationCreateDto
import com.dalrenor.app.core.network.ConversationsEnvelope
import com.dalrenor.app.core.network.MessageEnvelope
import com.dalrenor.app.core.network.MessagesEnvelope
import kotlinx.serialization.Serializable

@Serializable
private class MessageRequest(val body: String)

/**
 * car_id is the only key; the server finds the car's host from it.
 */
@Serializable
private class ConversationRequest(val car_id: String)

/** Conversations and their messages. */
class MessagingRepository(private val api: ApiClient) {
    /**
     * An envelope with no data key decodes to an empty list.
     */
    suspend fun conversations(): ConversationsEnvelope = api.get("/api/conversations")

    /** The conversation with a car's host about that car, started if there is none yet. */
    suspend fun createConversation(carId: String): ConversationCreateDto =
        api.post<ConversationRequest, ConversationCreateDto>("/api/conversations", ConversationRequest(carId))

    /** markRead marks the conversation read for the signed-in user as it loads. */
    suspend fun messages(conversationId: String, markRead: Boolean, limit: Int = 100): MessagesEnvelope =
        api.get("/api/conversations/$conversationId/messages?limit=$limit&mark_read=$markRead")

    /**
     * body is sent as given; no trimming or blank check happens here.
     */
    suspend fun sendMessage(conversationId: String, body: String): MessageEnvelope =
        api.post<MessageRequest, MessageEnvelope>("/api/conversations/$conversationId/messages", MessageRequest(body))
}
