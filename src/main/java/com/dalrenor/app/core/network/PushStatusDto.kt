/*
 * Serializable push status; configured and reason decode as null when absent.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class PushStatusDto(
    val configured: Boolean? = null,
    val reason: String? = null,
)
