/*
 * Decodes a single review nested under a "data" key, defaulting to null when that key is absent.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ReviewMutationEnvelope(
    val data: ReviewDto? = null,
)
