package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * A model of a make in the server's catalog.
 */
@Serializable
data class CarModelDto(
    val id: String,
    val name: String,
)
