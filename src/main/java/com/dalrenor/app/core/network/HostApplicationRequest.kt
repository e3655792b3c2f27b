package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * What a host application sends; the ID paths are storage references from earlier uploads.
 */
@Serializable
data class HostApplicationRequest(
    val full_name: String,
    val phone: String,
    val region: String,
    val city: String,
    val experience: String? = null,
    val fleet_size: Int? = null,
    val note: String? = null,
    val id_front_path: String? = null,
    val id_back_path: String? = null,
)
