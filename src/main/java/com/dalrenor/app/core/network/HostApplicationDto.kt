package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * A host application as stored; status is pending, approved or rejected.
 */
@Serializable
data class HostApplicationDto(
    val id: String? = null,
    val status: String? = null,
    val full_name: String? = null,
    val phone: String? = null,
    val region: String? = null,
    val city: String? = null,
    val experience: String? = null,
    val fleet_size: Int? = null,
    val note: String? = null,
    val id_front_path: String? = null,
    val id_back_path: String? = null,
    val created_at: String? = null,
)
