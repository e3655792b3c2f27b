/*
 * Groups the host-side endpoints with push registration, announcements, notification preferences
 * and admin lists, all over the shared ApiClient. Car mutations return the car from the reply's
 * data envelope, and every photo call returns a CarPhotosEnvelope. The small private request
 * classes exist to give JSON bodies their snake_case keys. Photo adds take a storage path, such as
 * one StorageRepository.uploadCarPhoto returns.
 */
package com.dalrenor.app.core.data

import com.dalrenor.app.core.network.AnnouncementsEnvelope
import com.dalrenor.app.core.network.CarCatalogEnvelope
import com.dalrenor.app.core.network.CarDetailEnvelope
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.core.network.CarPhotosEnvelope
import com.dalrenor.app.core.network.CarsEnvelope
import com.dalrenor.app.core.network.ConversationsEnvelope
import com.dalrenor.app.core.network.DisputesEnvelope
import com.dalrenor.app.core.network.HostApplicationEnvelope
import com.dalrenor.app.core.network.HostApplicationRequest
import com.dalrenor.app.core.network.HostCarRequest
import com.dalrenor.app.core.network.NotificationPreferencesEnvelope
import com.dalrenor.app.core.network.NotificationPreferencesUpdateRequest
import com.dalrenor.app.core.network.PushRegisterRequest
import com.dalrenor.app.core.network.PushRegisterResponse
import com.dalrenor.app.core.network.PushStatusEnvelope
import kotlinx.serialization.Serializable

/**
 * is_available sets the listing's single flag, unlike AvailabilityWindowRequest, which carries a
 * date range.
 */
@Serializable
private class AvailabilityRequest(val is_available: Boolean)

/**
 * The range and its flag are sent as given; nothing here checks that start_date comes before
 * end_date.
 */
@Serializable
private class AvailabilityWindowRequest(val start_date: String, val end_date: String, val available: Boolean)

/**
 * Has no properties, so it serializes to {}, a body for POSTs that carry no data.
 */
@Serializable
private class Empty

/**
 * path is a storage reference returned by an upload, not a display URL.
 */
@Serializable
private class CarPhotoRequest(val path: String)

/** The host side, and the account's push, announcements and notification settings. */
class HostRepository(private val api: ApiClient) {
    /**
     * The platform is always "android"; previousToken is sent as given and is null when there is
     * none.
     */
    suspend fun registerAndroidPushToken(token: String, previousToken: String?): PushRegisterResponse =
        api.post<PushRegisterRequest, PushRegisterResponse>("/api/push/register", PushRegisterRequest(token, "android", previousToken))

    suspend fun pushStatus(): PushStatusEnvelope = api.get("/api/push/status")

    suspend fun announcements(): AnnouncementsEnvelope = api.get("/api/announcements")

    /**
     * The reply is decoded as PushRegisterResponse and dropped, so only an error thrown from call
     * reaches the caller.
     */
    suspend fun markAnnouncementSeen(id: String) {
        api.post<Empty, PushRegisterResponse>("/api/announcements/$id/seen", Empty())
    }

    suspend fun hostApplication(): HostApplicationEnvelope = api.get("/api/host/application")

    suspend fun submitHostApplication(request: HostApplicationRequest): HostApplicationEnvelope =
        api.post<HostApplicationRequest, HostApplicationEnvelope>("/api/host/application", request)

    suspend fun myCars(): List<CarDto> = api.get<CarsEnvelope>("/api/host/cars").data

    /**
     * PATCH sends one flag; the CarDto returned is taken from the reply's data key.
     */
    suspend fun setCarAvailability(carId: String, available: Boolean): CarDto =
        api.patch<AvailabilityRequest, CarDetailEnvelope>("/api/host/cars/$carId/availability", AvailabilityRequest(available)).data

    /**
     * POSTs a new window for the car and returns the CarDto from the reply's data key.
     */
    suspend fun saveAvailabilityWindow(carId: String, startDate: String, endDate: String, available: Boolean): CarDto =
        api.post<AvailabilityWindowRequest, CarDetailEnvelope>(
            "/api/host/cars/$carId/availability-windows",
            AvailabilityWindowRequest(startDate, endDate, available),
        ).data

    /** The makes the server knows, each with its models. */
    suspend fun carCatalog(): CarCatalogEnvelope = api.get("/api/car-catalog")

    /**
     * createCar POSTs and updateCar PATCHes the same HostCarRequest shape; both unwrap the saved
     * car from data.
     */
    suspend fun createCar(request: HostCarRequest): CarDto =
        api.post<HostCarRequest, CarDetailEnvelope>("/api/host/cars", request).data

    suspend fun updateCar(carId: String, request: HostCarRequest): CarDto =
        api.patch<HostCarRequest, CarDetailEnvelope>("/api/host/cars/$carId", request).data

    suspend fun carPhotos(carId: String): CarPhotosEnvelope = api.get("/api/host/cars/$carId/photos")

    /** Adds an uploaded file, by its storage path, as the car's last photo. */
    suspend fun addCarPhoto(carId: String, path: String): CarPhotosEnvelope =
        api.post<CarPhotoRequest, CarPhotosEnvelope>("/api/host/cars/$carId/photos", CarPhotoRequest(path))

    /**
     * DELETE replies with the same CarPhotosEnvelope shape that carPhotos and addCarPhoto return.
     */
    suspend fun removeCarPhoto(carId: String, photoId: String): CarPhotosEnvelope = api.delete("/api/host/cars/$carId/photos/$photoId")

    suspend fun notificationPreferences(): NotificationPreferencesEnvelope = api.get("/api/notification-preferences")

    suspend fun updateNotificationPreferences(request: NotificationPreferencesUpdateRequest): NotificationPreferencesEnvelope =
        api.patch<NotificationPreferencesUpdateRequest, NotificationPreferencesEnvelope>("/api/notification-preferences", request)

    /** The admin portal: every dispute, every conversation and every listing. */
    suspend fun adminDisputes(): DisputesEnvelope = api.get("/api/admin/disputes")

    /**
     * Nothing here checks the user's role; a refused admin call surfaces as an ApiException from
     * call.
     */
    suspend fun adminConversations(): ConversationsEnvelope = api.get("/api/admin/conversations")

    suspend fun adminCars(): List<CarDto> = api.get<CarsEnvelope>("/api/admin/cars").data
}
