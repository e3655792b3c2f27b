/*
 * Decodes a JSON object whose disputes sit under "data", defaulting to an empty list when absent.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class DisputesEnvelope(
    val data: List<DisputeDto> = emptyList()
)
