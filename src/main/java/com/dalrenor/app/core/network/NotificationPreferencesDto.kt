package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * The four notification switches; a missing key counts as on.
 */
@Serializable
data class NotificationPreferencesDto(
    val booking_updates: Boolean = true,
    val messages: Boolean = true,
    val account_security: Boolean = true,
    val news_announcements: Boolean = true,
)
