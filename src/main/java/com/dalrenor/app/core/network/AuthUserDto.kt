package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * The signed-in account; role is "admin" for the admin portal.
 */
@Serializable
data class AuthUserDto(
    val id: String,
    val email: String? = null,
    val role: String? = null,
    val avatar_url: String? = null,
)
