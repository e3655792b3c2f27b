/*
 * Serializable request body with four required boolean toggles, sent under these exact snake_case
 * keys.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPreferencesUpdateRequest(
    val booking_updates: Boolean,
    val messages: Boolean,
    val account_security: Boolean,
    val news_announcements: Boolean,
)
