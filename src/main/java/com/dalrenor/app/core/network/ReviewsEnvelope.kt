/*
 * Decodes a review list under a "data" key, giving an empty list when that key is absent.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ReviewsEnvelope(val data: List<ReviewDto> = emptyList())
