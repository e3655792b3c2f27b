/*
 * Serializable booking decision payload; action is required, while reason defaults to null.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class BookingDecisionRequest(
    val action: String,
    val reason: String? = null
)
