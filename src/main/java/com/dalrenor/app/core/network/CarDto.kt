package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * A listed car. Only id is required; every other key may be missing and decodes as null.
 */
@Serializable
data class CarDto(
    val id: String,
    val title: String? = null,
    val brand: String? = null,
    val model: String? = null,
    val year: Int? = null,
    val car_type: String? = null,
    val transmission: String? = null,
    val fuel_type: String? = null,
    val seats: Int? = null,
    val description: String? = null,
    val daily_price: Double? = null,
    val insurance_fee: Double? = null,
    val deposit_amount: Double? = null,
    val delivery_fee: Double? = null,
    val outside_region_fee: Double? = null,
    val region: String? = null,
    val city: String? = null,
    val image_url: String? = null,
    val car_photos: List<CarPhotoDto>? = null,
    val owner_id: String? = null,
    val owner: OwnerDto? = null,
    val rating: Double? = null,
    val review_count: Int? = null,
    val favorites_count: Int? = null,
    val approval_status: String? = null,
    val is_available: Boolean? = null,
    val blocked_dates: List<String>? = null,
    val instant_book: Boolean? = null,
    val delivery_available: Boolean? = null,
    val air_conditioning: Boolean? = null,
    val cancellation_policy: String? = null,
    val created_at: String? = null,
)
