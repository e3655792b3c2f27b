package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * Sign-in or sign-up body; full_name is sent only on sign-up.
 */
@Serializable
data class AuthRequest(
    val email: String,
    val password: String,
    val full_name: String? = null,
)
