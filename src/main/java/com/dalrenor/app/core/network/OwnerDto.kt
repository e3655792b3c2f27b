package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * The host of a car; every key may be missing.
 */
@Serializable
data class OwnerDto(
    val id: String? = null,
    val full_name: String? = null,
    val avatar_url: String? = null,
    val rating: Double? = null,
    val review_count: Int? = null,
)
