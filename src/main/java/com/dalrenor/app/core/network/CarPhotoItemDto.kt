package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * One stored photo of a listing; path is the storage reference, url what to show.
 */
@Serializable
data class CarPhotoItemDto(
    val id: String,
    val url: String? = null,
    val path: String? = null,
    val position: Int? = null,
)
