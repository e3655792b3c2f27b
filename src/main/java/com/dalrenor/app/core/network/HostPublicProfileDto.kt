package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * A host's public page: the host with their rating, their approved cars and the reviews of them.
 */
@Serializable
data class HostPublicProfileDto(
    val host: OwnerDto? = null,
    val cars: List<CarDto> = emptyList(),
    val reviews: List<ReviewDto> = emptyList(),
)
