/*
 * Models a response with a required "user" object, plus optional profile and host fields that each
 * decode as null when their key is missing from the JSON.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileMeDto(
  @SerialName("user") val user: AuthUserDto,
  val profile: ProfileDto? = null,
  @SerialName("is_host") val is_host: Boolean? = null,
  @SerialName("host_status") val host_status: String? = null,
  @SerialName("host_application_status") val host_application_status: String? = null,
  @SerialName("host_application") val host_application: HostApplicationDto? = null,
)
