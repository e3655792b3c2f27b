package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * A dispute the admin portal lists.
 */
@Serializable
data class DisputeDto(
    val id: String,
    val booking_id: String? = null,
    val reason: String? = null,
    val status: String? = null,
    val created_at: String? = null,
)
