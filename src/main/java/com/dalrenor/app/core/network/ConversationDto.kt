package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * A conversation in the signed-in user's list, with the other party and the latest message.
 */
@Serializable
data class ConversationDto(
    val id: String,
    val other_user_name: String? = null,
    val car_title: String? = null,
    val last_message: String? = null,
    val updated_at: String? = null,
)
