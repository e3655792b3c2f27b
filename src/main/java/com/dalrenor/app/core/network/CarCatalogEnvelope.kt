/*
 * Wraps a list of car makes; a missing makes field decodes as empty.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class CarCatalogEnvelope(
    val makes: List<CarMakeDto> = emptyList(),
)
