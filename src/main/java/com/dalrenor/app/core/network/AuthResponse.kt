package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * Sign-in and sign-up answer: the bearer token and its user.
 */
@Serializable
data class AuthResponse(
    val token: String,
    val user: AuthUserDto,
)
