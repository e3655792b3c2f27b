/*
 * Wraps an optional HostApplicationDto under a serialized data field.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * The null default lets input without data decode successfully.
 */
@Serializable
data class HostApplicationEnvelope(val data: HostApplicationDto? = null)
