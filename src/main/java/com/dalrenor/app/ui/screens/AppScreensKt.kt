@file:Suppress("UNCHECKED_CAST", "FunctionName", "UNUSED_PARAMETER")

package com.dalrenor.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.dalrenor.app.ui.navigation.HostMainTab
import com.dalrenor.app.ui.navigation.MainTab
import com.dalrenor.app.ui.viewmodel.AppViewModel
import java.time.LocalDate

/**
 * Targets of the AppScreensExternalSyntheticLambdaN holders: each function replays, with the
 * composer it is handed, the composable whose arguments its holder captured. The trailing Ints a
 * holder captured are the original call's change masks and are not needed to replay it.
 */
object AppScreensKt {
    /** Runs a composable lambda with the caller's composer. */
    private fun replay(composer: Composer?, changed: Int?, content: @Composable () -> Unit): Unit =
        (content as (Composer, Int) -> Unit)(composer!!, changed ?: 0)

    // MainShell (AppScreensExternalSyntheticLambda140).
    fun `$r8$lambda$EvxxmDm9V0gnO6R_dD8nPkfKs_w`(
        viewModel: AppViewModel, initialTab: MainTab, appearanceHighlightNonce: Int,
        onTabChange: Function1<*, *>, onOpenCar: Function1<*, *>, onOpenConversation: Function1<*, *>,
        onOpenMessages: Function0<*>, onOpenDashboard: Function0<*>, onBecomeHost: Function0<*>, onOpenHostShell: Function0<*>,
        onHostAddCar: Function0<*>, onOpenTrips: Function0<*>, onOpenProfile: Function0<*>, onOpenContact: Function0<*>,
        onOpenProtection: Function0<*>, onOpenCancellation: Function0<*>, onOpenPrivacy: Function0<*>, onOpenLogin: Function0<*>,
        onOpenAdmin: Function0<*>, changed: Int, changed1: Int, default: Int, composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        MainShell(
            viewModel, initialTab, appearanceHighlightNonce, onTabChange as (MainTab) -> Unit, onOpenCar as (String) -> Unit,
            onOpenConversation as (String) -> Unit, onOpenMessages as () -> Unit, onOpenDashboard as () -> Unit, onBecomeHost as () -> Unit,
            onOpenHostShell as () -> Unit, onHostAddCar as () -> Unit, onOpenTrips as () -> Unit, onOpenProfile as () -> Unit,
            onOpenContact as () -> Unit, onOpenProtection as () -> Unit, onOpenCancellation as () -> Unit, onOpenPrivacy as () -> Unit,
            onOpenLogin as () -> Unit, onOpenAdmin as () -> Unit,
        )
    }

    // HostShell (AppScreensExternalSyntheticLambda66).
    fun `$r8$lambda$hbAjbjNwdC1IxfBy0GO8ZkbaHz0`(
        viewModel: AppViewModel, onHostTabSelected: Function1<*, *>, onBack: Function0<*>, onMessages: Function1<*, *>,
        onEditCar: Function1<*, *>, onManageListingPhotos: Function1<*, *>, onManageAvailability: Function1<*, *>,
        onOpenHostFavorites: Function0<*>, onOpenHelpCenter: Function0<*>, onOpenTrustSafety: Function0<*>,
        onOpenCancellationPolicy: Function0<*>, onOpenHostReviews: Function0<*>, changed: Int, changed1: Int, default: Int,
        composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        HostShell(
            viewModel, onHostTabSelected as (HostMainTab) -> Unit, onBack as () -> Unit, onMessages as (String) -> Unit,
            onEditCar as (String?) -> Unit, onManageListingPhotos as (String) -> Unit, onManageAvailability as (String) -> Unit,
            onOpenHostFavorites as () -> Unit, onOpenHelpCenter as () -> Unit, onOpenTrustSafety as () -> Unit,
            onOpenCancellationPolicy as () -> Unit, onOpenHostReviews as () -> Unit,
        )
    }

    // HostDashboardScreen (AppScreensExternalSyntheticLambda85).
    fun `$r8$lambda$O79eaqZXanhK_PGftfwiJbpRPfc`(
        viewModel: AppViewModel, onBack: Function0<*>, onMyCars: Function0<*>, onAddCar: Function0<*>, onBookings: Function0<*>,
        onEarnings: Function0<*>, onMessages: Function0<*>, onFavorites: Function0<*>, onReviews: Function0<*>, onProfile: Function0<*>,
        changed: Int, default: Int, composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        HostDashboardScreen(
            viewModel, onBack as () -> Unit, onMyCars as () -> Unit, onAddCar as () -> Unit, onBookings as () -> Unit,
            onEarnings as () -> Unit, onMessages as () -> Unit, onFavorites as () -> Unit, onReviews as () -> Unit, onProfile as () -> Unit,
        )
    }

    // SupportLegalScreen (AppScreensExternalSyntheticLambda82).
    fun `$r8$lambda$9LHugN1Bg7kRG0MHVfyHcmi5vjw`(
        onBack: Function0<*>, onGoContact: Function0<*>, onGoPrivacy: Function0<*>, onGoProtection: Function0<*>,
        onGoCancellation: Function0<*>, onGoMarketing: Function0<*>, changed: Int, default: Int, composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        SupportLegalScreen(
            onBack as () -> Unit, onGoContact as () -> Unit, onGoPrivacy as () -> Unit, onGoProtection as () -> Unit,
            onGoCancellation as () -> Unit, onGoMarketing as () -> Unit,
        )
    }

    // --- main shell parts (issue 4): lambdas 197, 340, 1, 357, 324 ---

    // --- car detail (issue 5): lambda 16 ---

    // DateSelectionRow (AppScreensExternalSyntheticLambda16).
    fun `$r8$lambda$3HLD0v_nqa8kWShgNTJAKENBOUY`(
        label: String, selectedDate: LocalDate, minimumDate: LocalDate, blockedDates: Set<*>, isLoading: Boolean,
        selectionRange: ClosedRange<*>, canSelectDate: Function1<*, *>, onDateSelected: Function1<*, *>, changed: Int, default: Int,
        composer: Composer?, force: Int?,
    ): Any = replay(composer, force) {
        DateSelectionRow(
            label, selectedDate, minimumDate, blockedDates as Set<LocalDate>, isLoading, selectionRange as ClosedRange<LocalDate>,
            canSelectDate as (LocalDate) -> Boolean, onDateSelected as (LocalDate) -> Unit,
        )
    }

    // --- car editor (issue 7): lambda 71 ---
}
