/*
 * Reads the car catalogue and favourites, and writes favourites and the profile. Each read unwraps
 * the data field of its envelope. Writes decode into OkResponse, and its ok is not read, so only a
 * thrown ApiException signals failure.
 */
package com.dalrenor.app.core.data

import com.dalrenor.app.core.network.CarDetailEnvelope
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.core.network.CarsEnvelope
import com.dalrenor.app.core.network.FavoriteDto
import com.dalrenor.app.core.network.HostPublicProfileDto
import com.dalrenor.app.core.network.HostPublicProfileEnvelope
import com.dalrenor.app.core.network.ProfileUpsertRequest
import kotlinx.serialization.Serializable
import java.net.URLEncoder

/**
 * data defaults to empty, so a reply without it gives an empty favourite set.
 */
@Serializable
private class FavoritesEnvelope(val data: List<FavoriteDto> = emptyList())

/**
 * ok is optional, so an empty or {} reply still decodes.
 */
@Serializable
private class OkResponse(val ok: Boolean? = null)

/** The car catalogue, favourites and the user's profile. */
class CarsRepository(private val api: ApiClient) {
    /** Cars matching the explore filters; blank values are left out of the query. */
    suspend fun cars(params: Map<String, String>): List<CarDto> {
        // E.g. {city=Accra, seats=} becomes city=Accra, and all-blank values give a bare
        // /api/cars; only values are URL-encoded, so a space becomes +, while keys go as given.
        val query = params.filterValues { it.isNotBlank() }.entries
            .joinToString("&") { (key, value) -> "$key=${URLEncoder.encode(value, "UTF-8")}" }
        return api.get<CarsEnvelope>("/api/cars" + if (query.isEmpty()) "" else "?$query").data
    }

    suspend fun car(carId: String): CarDto = api.get<CarDetailEnvelope>("/api/cars/$carId").data

    suspend fun favoriteIds(): Set<String> = api.get<FavoritesEnvelope>("/api/favorites").data.map { it.car_id }.toSet()

    suspend fun addFavorite(carId: String) {
        api.post<FavoriteDto, OkResponse>("/api/favorites", FavoriteDto(carId))
    }

    suspend fun removeFavorite(carId: String) {
        api.delete<OkResponse>("/api/favorites/$carId")
    }

    /** A host's public page: name, rating, reviews and approved cars. */
    suspend fun hostProfile(ownerId: String): HostPublicProfileDto = api.get<HostPublicProfileEnvelope>("/api/hosts/$ownerId").data

    suspend fun upsertProfile(request: ProfileUpsertRequest) {
        api.post<ProfileUpsertRequest, OkResponse>("/api/profile", request)
    }
}
