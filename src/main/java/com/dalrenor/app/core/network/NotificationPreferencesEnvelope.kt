/*
 * Serializable wrapper for optional preferences data and a message, both null when absent.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPreferencesEnvelope(
    val data: NotificationPreferencesDto? = null,
    val message: String? = null,
)
