/*
 * Serializable body holding one required email string.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class EmailRequest(val email: String)
