/*
 * Decodes a JSON object whose "data" array holds messages; if the key is missing, the list is
 * empty.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class MessagesEnvelope(
  val data: List<MessageDto> = emptyList(),
)
