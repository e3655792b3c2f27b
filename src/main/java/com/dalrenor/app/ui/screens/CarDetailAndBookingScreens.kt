package com.dalrenor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalrenor.app.ui.viewmodel.AppViewModel

// Placeholder bodies: each screen is written in full by its own issue.

@Composable
fun CarDetailScreen(viewModel: AppViewModel, carId: String, onNavigate: (String) -> Unit, onBack: () -> Unit, modifier: Modifier = Modifier) {
    Text("CarDetailScreen $carId")
}

@Composable
fun BookingScreen(
    viewModel: AppViewModel,
    carId: String,
    pendingPaystackCallbackUri: String?,
    onBack: () -> Unit,
    onConversationClick: (String) -> Unit,
    onOpenTrips: () -> Unit,
    onPaystackCallbackConsumed: () -> Unit,
) {
    Text("BookingScreen $carId")
}
