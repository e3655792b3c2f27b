package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * A started Paystack checkout: its reference, the hosted page and the amount in pesewas.
 */
@Serializable
data class PaystackInitDto(
    val reference: String = "",
    val authorization_url: String = "",
    val payment_url: String? = null,
    val amount: Double? = null,
)
