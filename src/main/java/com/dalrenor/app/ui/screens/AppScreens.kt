/*
 * Each replay function receives its holder's captured arguments with callbacks typed as bare
 * Function0 or Function1 and collections with star types. It casts them back to the parameter
 * types of the named composable and calls that composable inside replay. The file-level
 * suppressions cover those unchecked casts and the mask parameters that are accepted but never
 * read. handleListingSubmissionResult is the one target that is not composable: it applies the car
 * editor's submission result to the states its holder captured.
 */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.dalrenor.app.ui.screens

import android.content.SharedPreferences
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.ui.navigation.HostMainTab
import com.dalrenor.app.ui.navigation.MainTab
import com.dalrenor.app.ui.viewmodel.AppViewModel
import com.dalrenor.app.ui.viewmodel.ListingSubmissionResult
import java.time.LocalDate

/**
 * Targets of the screens' lambda holders (MainShellLambda and the others): each function replays,
 * with the composer it is handed, the composable whose arguments its holder captured. The trailing
 * Ints a holder captured are the original call's change masks and are not needed to replay it.
 */
object AppScreens {
    /** Runs a composable lambda with the caller's composer. */
    private fun replay(composer: Composer?, changed: Int?, content: @Composable () -> Unit): Unit =
        (content as (Composer, Int) -> Unit)(composer!!, changed ?: 0)

    /**
     * Every replay shares one rule: composer must be non-null or the !! in replay throws, and
     * force, or 0 when null, is passed as the change mask; changed, changed1 and default are never
     * read.
     */
    fun replayMainShell(
        viewModel: AppViewModel, initialTab: MainTab, appearanceHighlightNonce: Int,
        onTabChange: Function1<*, *>, onOpenCar: Function1<*, *>, onOpenConversation: Function1<*, *>,
        onOpenMessages: Function0<*>, onOpenDashboard: Function0<*>, onBecomeHost: Function0<*>, onOpenHostShell: Function0<*>,
        onHostAddCar: Function0<*>, onOpenTrips: Function0<*>, onOpenProfile: Function0<*>, onOpenContact: Function0<*>,
        onOpenProtection: Function0<*>, onOpenCancellation: Function0<*>, onOpenPrivacy: Function0<*>, onOpenLogin: Function0<*>,
        onOpenAdmin: Function0<*>, changed: Int, changed1: Int, default: Int, composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        // Arguments are passed by position, so their order must match MainShell's parameter list.
        // Each callback must already have the type named in its cast: the casts are unchecked, so
        // a mismatch shows up only when the callback is invoked.
        MainShell(
            viewModel, initialTab, appearanceHighlightNonce, onTabChange as (MainTab) -> Unit, onOpenCar as (String) -> Unit,
            onOpenConversation as (String) -> Unit, onOpenMessages as () -> Unit, onOpenDashboard as () -> Unit, onBecomeHost as () -> Unit,
            onOpenHostShell as () -> Unit, onHostAddCar as () -> Unit, onOpenTrips as () -> Unit, onOpenProfile as () -> Unit,
            onOpenContact as () -> Unit, onOpenProtection as () -> Unit, onOpenCancellation as () -> Unit, onOpenPrivacy as () -> Unit,
            onOpenLogin as () -> Unit, onOpenAdmin as () -> Unit,
        )
    }

    /**
     * onHostTabSelected is cast to take a HostMainTab, and onMessages to take a conversation id
     * String.
     */
    fun replayHostShell(
        viewModel: AppViewModel, onHostTabSelected: Function1<*, *>, onBack: Function0<*>, onMessages: Function1<*, *>,
        onEditCar: Function1<*, *>, onManageListingPhotos: Function1<*, *>, onManageAvailability: Function1<*, *>,
        onOpenHostFavorites: Function0<*>, onOpenHelpCenter: Function0<*>, onOpenTrustSafety: Function0<*>,
        onOpenCancellationPolicy: Function0<*>, onOpenHostReviews: Function0<*>, changed: Int, changed1: Int, default: Int,
        composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        // onEditCar takes a nullable id, matching NavRoutes.hostCarEditor, where null opens the
        // editor for a new listing.
        HostShell(
            viewModel, onHostTabSelected as (HostMainTab) -> Unit, onBack as () -> Unit, onMessages as (String) -> Unit,
            onEditCar as (String?) -> Unit, onManageListingPhotos as (String) -> Unit, onManageAvailability as (String) -> Unit,
            onOpenHostFavorites as () -> Unit, onOpenHelpCenter as () -> Unit, onOpenTrustSafety as () -> Unit,
            onOpenCancellationPolicy as () -> Unit, onOpenHostReviews as () -> Unit,
            // The holder captured no earnings callback, so its dashboard's Earnings does nothing.
            {},
        )
    }

    fun replayHostDashboardScreen(
        viewModel: AppViewModel, onBack: Function0<*>, onMyCars: Function0<*>, onAddCar: Function0<*>, onBookings: Function0<*>,
        onEarnings: Function0<*>, onMessages: Function0<*>, onFavorites: Function0<*>, onReviews: Function0<*>, onProfile: Function0<*>,
        changed: Int, default: Int, composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        // Unlike replayHostShell, this holder carries onEarnings, so the dashboard's Earnings
        // action runs the captured callback.
        HostDashboardScreen(
            viewModel, onBack as () -> Unit, onMyCars as () -> Unit, onAddCar as () -> Unit, onBookings as () -> Unit,
            onEarnings as () -> Unit, onMessages as () -> Unit, onFavorites as () -> Unit, onReviews as () -> Unit, onProfile as () -> Unit,
        )
    }

    fun replaySupportLegalScreen(
        onBack: Function0<*>, onGoContact: Function0<*>, onGoPrivacy: Function0<*>, onGoProtection: Function0<*>,
        onGoCancellation: Function0<*>, onGoMarketing: Function0<*>, changed: Int, default: Int, composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        // All six arguments are plain callbacks; this screen is replayed without a view model.
        SupportLegalScreen(
            onBack as () -> Unit, onGoContact as () -> Unit, onGoPrivacy as () -> Unit, onGoProtection as () -> Unit,
            onGoCancellation as () -> Unit, onGoMarketing as () -> Unit,
        )
    }

    // --- main shell parts ---

    fun replayMoreTab(
        viewModel: AppViewModel, padding: PaddingValues, appearanceHighlightNonce: Int, onOpenProfile: Function0<*>,
        onOpenTrips: Function0<*>, onOpenMessages: Function0<*>, onOpenDashboard: Function0<*>, onOpenHostShell: Function0<*>,
        onBecomeHost: Function0<*>, onOpenContact: Function0<*>, onOpenProtection: Function0<*>, onOpenCancellation: Function0<*>,
        onOpenPrivacy: Function0<*>, onOpenAdmin: Function0<*>, changed: Int, changed1: Int, default: Int, composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        // Same positional rule as MainShell; padding and appearanceHighlightNonce pass straight
        // through, and only the callbacks are cast.
        MoreTab(
            viewModel, padding, appearanceHighlightNonce, onOpenProfile as () -> Unit, onOpenTrips as () -> Unit,
            onOpenMessages as () -> Unit, onOpenDashboard as () -> Unit, onOpenHostShell as () -> Unit, onBecomeHost as () -> Unit,
            onOpenContact as () -> Unit, onOpenProtection as () -> Unit, onOpenCancellation as () -> Unit,
            onOpenPrivacy as () -> Unit, onOpenAdmin as () -> Unit,
        )
    }

    fun replayExploreTab(
        viewModel: AppViewModel, padding: PaddingValues, onOpenCar: Function1<*, *>, searchRequest: Int, query: String,
        carType: String, region: String, city: String, make: String, model: String, minPrice: Int, maxPrice: Float,
        instantOnly: Boolean, transmission: String, fuel: String, deliveryOnly: Boolean, acOnly: Boolean,
        changed: Int, changed1: Int, default: Int, composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        // The filter values arrive typed and pass through unchanged, with only onOpenCar cast;
        // minPrice is an Int and maxPrice a Float, in that order.
        ExploreTab(
            viewModel, padding, onOpenCar as (String) -> Unit, searchRequest, query, carType, region, city, make, model,
            minPrice, maxPrice, instantOnly, transmission, fuel, deliveryOnly, acOnly,
        )
    }

    fun replayExploreFilterSheet(
        brandCatalog: Map<*, *>, region: String, city: String, make: String, model: String, type: String, transmission: String,
        fuel: String, minPrice: Int, maxPrice: Float, instantOnly: Boolean, deliveryOnly: Boolean, acOnly: Boolean,
        regionOptions: List<*>, cityOptions: List<*>, typeOptions: List<*>, transmissionOptions: List<*>, fuelOptions: List<*>,
        onRegionChange: Function1<*, *>, onCityChange: Function1<*, *>, onMakeChange: Function1<*, *>, onModelChange: Function1<*, *>,
        onTypeChange: Function1<*, *>, onTransmissionChange: Function1<*, *>, onFuelChange: Function1<*, *>,
        onMinPriceChange: Function1<*, *>, onMaxPriceChange: Function1<*, *>, onInstantOnlyChange: Function1<*, *>,
        onDeliveryOnlyChange: Function1<*, *>, onAcOnlyChange: Function1<*, *>, onDismiss: Function0<*>, onApply: Function0<*>,
        changed: Int, changed1: Int, changed2: Int, changed3: Int, changed4: Int, default: Int, composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        // Collection casts are unchecked too: the option lists must hold Strings and brandCatalog
        // must map Strings to String lists, or a wrong element fails only when read. Each change
        // callback must accept its value's type: String for choices, Int for minPrice, Float for
        // maxPrice, Boolean for the toggles.
        ExploreFilterSheet(
            brandCatalog as Map<String, List<String>>, region, city, make, model, type, transmission, fuel, minPrice, maxPrice,
            instantOnly, deliveryOnly, acOnly, regionOptions as List<String>, cityOptions as List<String>, typeOptions as List<String>,
            transmissionOptions as List<String>, fuelOptions as List<String>, onRegionChange as (String) -> Unit,
            onCityChange as (String) -> Unit, onMakeChange as (String) -> Unit, onModelChange as (String) -> Unit,
            onTypeChange as (String) -> Unit, onTransmissionChange as (String) -> Unit, onFuelChange as (String) -> Unit,
            onMinPriceChange as (Int) -> Unit, onMaxPriceChange as (Float) -> Unit, onInstantOnlyChange as (Boolean) -> Unit,
            onDeliveryOnlyChange as (Boolean) -> Unit, onAcOnlyChange as (Boolean) -> Unit, onDismiss as () -> Unit, onApply as () -> Unit,
        )
    }

    fun replayCarRowSection(
        cars: List<*>, favoriteIds: Set<*>, onOpenCar: Function1<*, *>, onToggleFavorite: Function1<*, *>, onSeeAll: Function0<*>,
        title: String, changed: Int, default: Int, composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        // onOpenCar receives an id while onToggleFavorite receives the whole CarDto; favoriteIds
        // must hold String ids.
        CarRowSection(
            cars as List<CarDto>, favoriteIds as Set<String>, onOpenCar as (String) -> Unit, onToggleFavorite as (CarDto) -> Unit,
            onSeeAll as () -> Unit, title,
        )
    }

    /**
     * Every argument arrives typed, so nothing is cast; color may be null and is passed on as it
     * is.
     */
    fun replayRatingText(
        mark: String, value: String, trailing: String, trailingAlpha: Float, style: TextStyle, modifier: Modifier, color: Color?,
        changed: Int, default: Int, composer: Composer?, force: Int?,
    ): Any = replay(composer, force) { RatingText(mark, value, trailing, trailingAlpha, style, modifier, color) }

    // --- car detail ---

    fun replayDateSelectionRow(
        label: String, selectedDate: LocalDate, minimumDate: LocalDate, blockedDates: Set<*>, isLoading: Boolean,
        selectionRange: ClosedRange<*>, canSelectDate: Function1<*, *>, onDateSelected: Function1<*, *>, changed: Int, default: Int,
        composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        // blockedDates and selectionRange must hold LocalDate values, and canSelectDate must
        // return a Boolean for a LocalDate.
        DateSelectionRow(
            label, selectedDate, minimumDate, blockedDates as Set<LocalDate>, isLoading, selectionRange as ClosedRange<LocalDate>,
            canSelectDate as (LocalDate) -> Boolean, onDateSelected as (LocalDate) -> Unit,
        )
    }

    // --- car editor ---

    // The car editor's submission result, through ListingSubmissionResultLambda: a saved listing
    // clears its draft and picked photos, refreshes the host's cars and leaves the editor; a
    // refusal shows its message and the form can be sent again.
    fun handleListingSubmissionResult(
        viewModel: AppViewModel, onBack: Function0<*>, submitting: MutableState<*>, editorNotice: MutableState<*>,
        pendingUploads: MutableState<*>, drafts: SharedPreferences, draftKey: String, result: ListingSubmissionResult?,
    ): Any? {
        // Success and Failure are matched by type; null, meaning no result came back, only
        // releases the submitting flag.
        when (result) {
            is ListingSubmissionResult.Success -> {
                // The draft is removed before leaving, so a later editor session finds nothing
                // under draftKey. submitting stays set because the editor is being left.
                drafts.edit().remove(draftKey).apply()
                (pendingUploads as MutableState<List<PendingListingUpload>>).value = emptyList()
                // The host's car list is reloaded before navigating back, so the list shown after
                // onBack can include the saved listing.
                viewModel.loadMyCars()
                onBack()
            }
            is ListingSubmissionResult.Failure -> {
                (editorNotice as MutableState<String?>).value = result.message
                (submitting as MutableState<Boolean>).value = false
            }
            // As with a failure, the form is re-enabled; unlike a failure, no notice is set, so
            // any earlier notice stays on screen.
            null -> (submitting as MutableState<Boolean>).value = false
        }
        // Unit is returned from every branch, so the holder always receives a non-null value.
        return Unit
    }
}
