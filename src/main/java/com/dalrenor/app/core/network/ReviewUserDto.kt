/*
 * Holds a reviewer's name, read from the key "full_name"; it is null when the key is missing.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ReviewUserDto(
    val full_name: String? = null,
)
