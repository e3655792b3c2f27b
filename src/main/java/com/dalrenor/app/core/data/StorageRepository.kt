/*
 * Builds a storage URL for each kind of file and hands it to ApiClient.upload, returning the
 * stored path for later requests such as addCarPhoto.
 */
package com.dalrenor.app.core.data

import java.io.File

/** Uploads to the API's storage; each call returns the stored file's path. */
class StorageRepository(private val api: ApiClient) {
    suspend fun uploadAvatar(userId: String, file: File): String = api.upload("/api/storage/avatars/$userId", file)

    suspend fun uploadHostId(userId: String, side: String, file: File): String =
        api.upload("/api/storage/host-ids/$userId/$side", file)

    suspend fun uploadCarPhoto(carId: String, file: File): String = api.upload("/api/storage/car-photos/$carId", file)
}
