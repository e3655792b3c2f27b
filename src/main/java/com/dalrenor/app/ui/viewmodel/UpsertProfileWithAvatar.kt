/*
 * Saves the user's profile, first uploading a new avatar when one is given, then reports the
 * outcome in the snackbar and reloads the profile into _me.
 */
package com.dalrenor.app.ui.viewmodel

import com.dalrenor.app.core.network.ProfileUpsertRequest
import com.dalrenor.app.core.network.preferredAvatarRaw
import java.io.File

internal suspend fun AppViewModel.upsertProfileWithAvatar(
  avatarFile: File?,
  userId: String,
  firstName: String,
  lastName: String,
  fullName: String,
  city: String,
  region: String,
  phone: String
) {
  runCatching {
    // Without a new file, the current avatar of the loaded profile is kept.
    val avatarRaw = if (avatarFile != null) {
      storageRepository.uploadAvatar(userId, avatarFile)
    } else {
      _me.value.preferredAvatarRaw()
    }
    // A failed avatar upload skips this upsert and goes straight to onFailure with its message.
    carsRepository.upsertProfile(
      ProfileUpsertRequest(
        user_id = userId,
        first_name = firstName,
        last_name = lastName,
        full_name = fullName,
        city = city,
        region = region,
        phone = phone,
        avatar_url = avatarRaw
      )
    )
  }.onSuccess {
    _snackbar.value = "Profile saved."
    // The reload has its own runCatching, so a failed reload keeps the old _me value and leaves
    // the success message in place.
    runCatching { loadMeWithAvatarFallback() }
      .onSuccess { _me.value = it }
  }.onFailure {
    _snackbar.value = it.readableMessage("Unable to save profile")
  }
}
