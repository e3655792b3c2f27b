package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * A review of a car after a trip, with its reviewer.
 */
@Serializable
data class ReviewDto(
    val id: String,
    val car_id: String? = null,
    val booking_id: String? = null,
    val rating: Int? = null,
    val comment: String? = null,
    val created_at: String? = null,
    val user: ReviewUserDto? = null,
)
