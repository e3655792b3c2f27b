/*
 * Wraps the push status under a push key, null when missing.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class PushStatusEnvelope(
    val push: PushStatusDto? = null,
)
