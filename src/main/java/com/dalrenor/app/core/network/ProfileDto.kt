package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * The user's profile; every key may be missing.
 */
@Serializable
data class ProfileDto(
    val user_id: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val full_name: String? = null,
    val phone: String? = null,
    val city: String? = null,
    val region: String? = null,
    val avatar_url: String? = null,
)
