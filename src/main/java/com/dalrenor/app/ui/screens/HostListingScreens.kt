package com.dalrenor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalrenor.app.ui.navigation.HostMainTab
import com.dalrenor.app.ui.viewmodel.AppViewModel

// Placeholder bodies: each screen is written in full by its own issue.

@Composable
fun BecomeHostScreen(viewModel: AppViewModel, onBack: () -> Unit, onTabHome: () -> Unit, onTabFavorites: () -> Unit, onBecomeHost: () -> Unit) {
    Text("BecomeHostScreen")
}

@Composable
fun HostApplicationPendingScreen(viewModel: AppViewModel, onBack: () -> Unit, onBecomeHost: () -> Unit) {
    Text("HostApplicationPendingScreen")
}

@Composable
fun HostShell(
    viewModel: AppViewModel,
    onHostTabSelected: (HostMainTab) -> Unit,
    onBack: () -> Unit,
    onMessages: (String) -> Unit,
    onEditCar: (String?) -> Unit,
    onManageListingPhotos: (String) -> Unit,
    onManageAvailability: (String) -> Unit,
    onOpenHostFavorites: () -> Unit,
    onOpenHelpCenter: () -> Unit,
    onOpenTrustSafety: () -> Unit,
    onOpenCancellationPolicy: () -> Unit,
    onOpenHostReviews: () -> Unit,
) {
    Text("HostShell")
}

@Composable
fun HostDashboardScreen(
    viewModel: AppViewModel,
    onBack: () -> Unit,
    onMyCars: () -> Unit,
    onAddCar: () -> Unit,
    onBookings: () -> Unit,
    onEarnings: () -> Unit,
    onMessages: () -> Unit,
    onFavorites: () -> Unit,
    onReviews: () -> Unit,
    onProfile: () -> Unit,
) {
    Text("HostDashboardScreen")
}

@Composable
fun HostCarsScreen(
    viewModel: AppViewModel,
    onBack: () -> Unit,
    onAddCar: () -> Unit,
    onEditCar: (String) -> Unit,
    onListPhotos: (String) -> Unit,
    onAvailability: (String) -> Unit,
) {
    Text("HostCarsScreen")
}

@Composable
fun HostCarEditorScreen(viewModel: AppViewModel, carId: String?, onBack: () -> Unit, onListPhotos: (String) -> Unit, onAvailability: (String) -> Unit) {
    Text("HostCarEditorScreen")
}

@Composable
fun HostListingPhotosScreen(viewModel: AppViewModel, carId: String, onBack: () -> Unit) {
    Text("HostListingPhotosScreen")
}

@Composable
fun HostAvailabilityEditorScreen(viewModel: AppViewModel, carId: String, onBack: () -> Unit) {
    Text("HostAvailabilityEditorScreen")
}
