/*
 * Holds one make with required id and name; missing models decode as empty.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class CarMakeDto(
    val id: String,
    val name: String,
    val models: List<CarModelDto> = emptyList(),
)
