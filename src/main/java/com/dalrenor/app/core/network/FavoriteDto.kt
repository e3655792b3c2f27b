/*
 * Serializable favorite whose car_id property name is also its JSON key.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteDto(val car_id: String)
