package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * Profile fields to store for user_id; avatar_url is a storage path or URL, null to keep none.
 */
@Serializable
data class ProfileUpsertRequest(
    val user_id: String,
    val first_name: String,
    val last_name: String,
    val full_name: String,
    val city: String,
    val region: String,
    val phone: String,
    val avatar_url: String? = null,
)
