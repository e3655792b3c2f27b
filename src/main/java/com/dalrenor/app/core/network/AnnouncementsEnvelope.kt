package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * A response without a "data" key decodes to an empty list.
 */
@Serializable
data class AnnouncementsEnvelope(val data: List<AppAnnouncementDto> = emptyList())
