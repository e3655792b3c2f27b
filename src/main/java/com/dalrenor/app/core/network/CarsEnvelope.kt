/*
 * Decodes a list of cars; an absent data key yields an empty list.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class CarsEnvelope(
    val data: List<CarDto> = emptyList(),
)
