package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * The message the server stored for a send; "data" is required.
 */
@Serializable
data class MessageEnvelope(val data: MessageDto)
