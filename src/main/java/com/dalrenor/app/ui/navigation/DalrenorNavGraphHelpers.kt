/*
 * Thin accessors for Compose state held by the navigation graph, plus two helpers: one opens an
 * announcement link and dismisses it, the other maps a back stack entry to a route string that can
 * be navigated to again. Each read accessor returns value, so calling it during composition
 * registers a dependency and recomposes the caller when the state changes. Each write accessor
 * assigns value, which schedules recomposition of those readers.
 */
package com.dalrenor.app.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import com.dalrenor.app.core.network.AppAnnouncementDto
import com.dalrenor.app.core.network.MobileMeDto
import com.dalrenor.app.ui.viewmodel.AppViewModel
import com.dalrenor.app.ui.viewmodel.AuthPromptRequest

/**
 * Reading value inside composition subscribes the caller to later changes of this state.
 */
internal fun State<NavBackStackEntry?>.readBackStackEntry(): NavBackStackEntry? = value

/**
 * Like readBackStackEntry, each reader below subscribes a composable caller; called outside
 * composition, it is a plain read.
 */
private fun State<Boolean>.readIsAuthenticated(): Boolean = value

private fun State<Boolean>.readIsGuestMode(): Boolean = value

private fun State<MobileMeDto?>.readMe(): MobileMeDto? = value

private fun State<Boolean>.readBootstrapping(): Boolean = value

private fun State<String?>.readSnackbarMessage(): String? = value

private fun State<AuthPromptRequest?>.readAuthPrompt(): AuthPromptRequest? = value

private fun State<AppAnnouncementDto?>.readActiveAnnouncement(): AppAnnouncementDto? = value

private fun MutableState<Boolean>.readHasRequestedNotificationPermission(): Boolean = value

private fun MutableState<Boolean>.writeHasRequestedNotificationPermission(value: Boolean) {
    this.value = value
}

private fun MutableState<MainTab>.readVisibleMainTab(): MainTab = value

/**
 * Internal, so the graph's other files can switch the visible tab.
 */
internal fun MutableState<MainTab>.writeVisibleMainTab(value: MainTab) {
    this.value = value
}

private fun MutableState<HostMainTab>.readVisibleHostTab(): HostMainTab = value

internal fun MutableState<HostMainTab>.writeVisibleHostTab(value: HostMainTab) {
    this.value = value
}

private fun MutableState<String?>.readPendingProtectedRoute(): String? = value

internal fun MutableState<String?>.writePendingProtectedRoute(value: String?) {
    this.value = value
}

private fun MutableState<String?>.readAuthRouteOverride(): String? = value

internal fun MutableState<String?>.writeAuthRouteOverride(value: String?) {
    this.value = value
}

private fun State<Boolean>.readLatestHasAppAccess(): Boolean = value

/**
 * Both this and readLatestHasAppAccess read the value at call time, so inside a callback they give
 * the state as it is then, not as it was when the callback was created.
 */
private fun State<String?>.readLatestCurrentRoute(): String? = value

// Opens the announcement's call-to-action link, ignoring failures, then dismisses the announcement.
internal fun Context.openCtaLink(
    viewModel: AppViewModel,
    ctaUrl: String,
) {
    // A link no app can handle must not crash the caller, so any failure from starting the
    // activity is dropped.
    runCatching {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ctaUrl)).apply {
            // The context may not be an Activity, so the view intent needs its own task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }
    // Dismissal runs whether or not the link opened.
    viewModel.dismissActiveAnnouncement()
}

// Rebuilds the concrete route of a back stack entry by filling in its arguments.
internal fun resolvedDestination(entry: NavBackStackEntry?): String? {
    // A null entry gives null. For the main shell, the tab argument is normalised through
    // parseMainTab, e.g. "Trips" gives "main?tab=trips" and a missing tab gives "main?tab=home".
    // Any other route, templated or not, is returned exactly as registered.
    val destination = entry?.destination ?: return null
    // A templated route is rebuilt with its argument so callers get a path they can navigate to,
    // e.g. "car_detail/{carId}" with carId "42" becomes NavRoutes.carDetail("42").
    return when (destination.route) {
        "host_car_editor/{carId}" -> {
            // A missing path argument yields null rather than the raw template string.
            val carId = entry.arguments?.getString("carId") ?: return null
            // E.g. carId "7" gives "host_car_editor/7"; when the argument is absent or reads back
            // as null, as in create mode, this case yields null.
            NavRoutes.hostCarEditor(carId)
        }
        "host_availability/{carId}" -> {
            val carId = entry.arguments?.getString("carId") ?: return null
            NavRoutes.hostAvailability(carId)
        }
        "car_detail/{carId}" -> {
            val carId = entry.arguments?.getString("carId") ?: return null
            NavRoutes.carDetail(carId)
        }
        "booking/{carId}" -> {
            val carId = entry.arguments?.getString("carId") ?: return null
            NavRoutes.booking(carId)
        }
        "host_listing_photos/{carId}" -> {
            val carId = entry.arguments?.getString("carId") ?: return null
            NavRoutes.hostListingPhotos(carId)
        }
        "conversation/{conversationId}" -> {
            val conversationId = entry.arguments?.getString("conversationId") ?: return null
            NavRoutes.conversation(conversationId)
        }
        "main?tab={tab}" -> NavRoutes.main(parseMainTab(entry.arguments?.getString("tab")))
        else -> destination.route
    }
}
