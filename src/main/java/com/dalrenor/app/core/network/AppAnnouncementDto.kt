package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * An announcement from the server or a push; a null show_once counts as show-once.
 */
@Serializable
data class AppAnnouncementDto(
    val id: String,
    val title: String? = null,
    val body: String? = null,
    val category: String? = null,
    val cta_url: String? = null,
    val cta_label: String? = null,
    val show_once: Boolean? = null,
)
