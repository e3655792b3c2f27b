/*
 * Submits a host application after resolving the ID image paths: each side uses a newly uploaded
 * file if given, otherwise a non-blank existing path. When a face photo is given, it is uploaded
 * as the avatar and the profile is upserted first. `requestBuilder` turns the resolved front and
 * back paths into the request and may be called several times. Success updates the cached user,
 * refreshes it, reloads host status and reports null; any thrown error reports a readable message.
 */
package com.dalrenor.app.ui.viewmodel

import com.dalrenor.app.core.analytics.AnalyticsService
import com.dalrenor.app.core.network.HostApplicationRequest
import com.dalrenor.app.core.network.ProfileUpsertRequest
import java.io.File

internal suspend fun AppViewModel.submitHostApplicationWithDocuments(
    front: File?,
    existingFrontPath: String?,
    back: File?,
    existingBackPath: String?,
    face: File?,
    userId: String,
    requestBuilder: (String, String) -> HostApplicationRequest,
    onResult: (String?) -> Unit,
) {
    AnalyticsService.track("host_application_started")
    runCatching {
        // A missing or blank existing path makes this throw, and `runCatching` turns that into the
        // failure message; for example, front null with existingFrontPath " " fails.
        val frontPath = front?.let { storageRepository.uploadHostId(userId, "front", it) }
            ?: existingFrontPath?.trim()?.takeIf { value -> value.isNotBlank() }
            ?: throw IllegalArgumentException("ID front image is required")
        val backPath = back?.let { storageRepository.uploadHostId(userId, "back", it) }
            ?: existingBackPath?.trim()?.takeIf { value -> value.isNotBlank() }
            ?: throw IllegalArgumentException("ID back image is required")
        // The upsert runs before submission, so if the avatar upload or the upsert throws, no
        // application is sent.
        if (face != null) {
            val avatarPath = storageRepository.uploadAvatar(userId, face)
            val current = _me.value
            val fallbackName = current?.profile
                ?.full_name
                ?.trim()
                ?.takeIf { value -> value.isNotBlank() }
                ?: requestBuilder(frontPath, backPath).full_name
            // The name is split on whitespace, so "Ana Maria Lopez" gives first "Ana" and last
            // "Maria Lopez".
            val fallbackParts = fallbackName.split(Regex("\\s+")).filter { it.isNotBlank() }
            carsRepository.upsertProfile(
                ProfileUpsertRequest(
                    user_id = userId,
                    first_name = current?.profile?.first_name
                        ?: fallbackParts.firstOrNull().orEmpty(),
                    last_name = current?.profile?.last_name
                        ?: fallbackParts.drop(1).joinToString(" "),
                    full_name = fallbackName,
                    city = current?.profile?.city ?: requestBuilder(frontPath, backPath).city,
                    region = current?.profile?.region ?: requestBuilder(frontPath, backPath).region,
                    phone = current?.profile?.phone ?: requestBuilder(frontPath, backPath).phone,
                    avatar_url = avatarPath,
                ),
            )
        }
        hostRepository.submitHostApplication(requestBuilder(frontPath, backPath))
    }.onSuccess { response ->
        _hostApplicationMessage.value = "Application submitted."
        AnalyticsService.track("host_application_submitted")
        val current = _me.value
        if (current != null) {
            // When the response has no data, the status falls back to "pending" and the previous
            // application is kept.
            _me.value = current.copy(
                host_application_status = response.data?.status ?: "pending",
                host_application = response.data ?: current.host_application,
            )
        }
        // If the refresh fails, that failure is ignored and the copy made above stays in `_me`.
        runCatching { loadMeWithAvatarFallback() }
            .onSuccess { refreshed -> _me.value = refreshed }
        loadHostStatus()
        onResult(null)
    }.onFailure { err ->
        val message = readableMessage(
            err,
            "Unable to submit application. Please check your details and try again.",
        )
        _hostApplicationMessage.value = message
        onResult(message)
    }
}
