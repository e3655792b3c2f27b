/*
 * Builds route strings for the navigation graph's templated destinations and parses the main
 * shell's tab argument. main and parseMainTab round-trip, e.g. TRIPS becomes "main?tab=trips" and
 * "trips" parses back to TRIPS.
 */
package com.dalrenor.app.ui.navigation

/** The renter's main-shell tabs; a tab's route argument is its lowercased name. */
enum class MainTab { HOME, EXPLORE, SAVED, TRIPS, MORE }

/** The host shell's tabs. */
enum class HostMainTab { DASHBOARD, CARS, BOOKINGS, MESSAGES, PROFILE }

/** A tab argument in any casing; null, blank or unknown gives HOME. */
fun parseMainTab(raw: String?): MainTab =
    MainTab.entries.firstOrNull { it.name.equals(raw?.trim(), ignoreCase = true) } ?: MainTab.HOME

/** Concrete routes of the graph's templated destinations. */
object NavRoutes {
    fun main(tab: MainTab = MainTab.HOME): String = "main?tab=${tab.name.lowercase()}"

    /**
     * Ids are inserted as given, so each must be a single path segment for the route to match its
     * template.
     */
    fun carDetail(carId: String): String = "car_detail/$carId"

    fun booking(carId: String): String = "booking/$carId"

    fun conversation(conversationId: String): String = "conversation/$conversationId"

    /** A null id travels as "null", which the nullable argument reads back as null: create mode. */
    fun hostCarEditor(carId: String?): String = "host_car_editor/$carId"

    fun hostListingPhotos(carId: String): String = "host_listing_photos/$carId"

    fun hostAvailability(carId: String): String = "host_availability/$carId"

    fun hostPublicProfile(ownerId: String): String = "host_public_profile/$ownerId"
}
