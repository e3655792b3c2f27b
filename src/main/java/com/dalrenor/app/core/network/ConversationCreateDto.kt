/*
 * Decodes a created conversation's id, which input must contain since it has no default.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ConversationCreateDto(
    val id: String,
)
