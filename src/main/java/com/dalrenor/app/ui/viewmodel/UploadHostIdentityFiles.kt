/*
 * Uploads the optional front and back host ID files one after the other, then submits a host
 * application built from the returned references, and shows any failure in the snackbar.
 */
package com.dalrenor.app.ui.viewmodel

import com.dalrenor.app.core.network.HostApplicationRequest
import java.io.File

internal suspend fun AppViewModel.uploadHostIdentityFiles(
  front: File?,
  back: File?,
  requestBuilder: (String?, String?) -> HostApplicationRequest,
  userId: String
) {
  runCatching {
    // A missing file gives the request builder null in place of its reference, and a failed front
    // upload skips the back upload and the submission.
    val frontRef = front?.let { storageRepository.uploadHostId(userId, "front", it) }
    val backRef = back?.let { storageRepository.uploadHostId(userId, "back", it) }
    submitHostApplication(requestBuilder(frontRef, backRef))
  }.onFailure {
    _snackbar.value = it.readableMessage("Unable to upload host ID files")
  }
}
