package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * One message of a conversation; created_at is an ISO instant, so text order is time order.
 */
@Serializable
data class MessageDto(
    val id: String,
    val conversation_id: String? = null,
    val sender_id: String? = null,
    val body: String = "",
    val created_at: String? = null,
)
