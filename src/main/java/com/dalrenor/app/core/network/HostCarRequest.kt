package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * A listing as the car editor sends it, to create a car or to update one; a null fee means none.
 */
@Serializable
data class HostCarRequest(
    val title: String,
    val brand: String,
    val model: String,
    val year: Int? = null,
    val car_type: String,
    val transmission: String,
    val fuel_type: String,
    val seats: Int,
    val description: String,
    val daily_price: Double? = null,
    val insurance_fee: Double? = null,
    val deposit_amount: Double? = null,
    val delivery_fee: Double? = null,
    val outside_region_fee: Double? = null,
    val region: String,
    val city: String,
    val instant_book: Boolean,
    val delivery_available: Boolean,
    val air_conditioning: Boolean,
    val cancellation_policy: String,
)
