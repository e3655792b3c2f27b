package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * "data" is required.
 */
@Serializable
data class PaystackInitEnvelope(val data: PaystackInitDto)
