package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * "data" has no default, so a response missing it fails to decode.
 */
@Serializable
data class HostPublicProfileEnvelope(val data: HostPublicProfileDto)
