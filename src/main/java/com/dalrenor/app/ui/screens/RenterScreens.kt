package com.dalrenor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalrenor.app.ui.viewmodel.AppViewModel

// Placeholder bodies: each screen is written in full by its own issue.

@Composable
fun MessagesScreen(viewModel: AppViewModel, onBack: () -> Unit, onConversationClick: (String) -> Unit) {
    Text("MessagesScreen")
}

@Composable
fun ConversationScreen(viewModel: AppViewModel, conversationId: String, onBack: () -> Unit) {
    Text("ConversationScreen")
}

@Composable
fun GuestProfileScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    Text("GuestProfileScreen")
}

@Composable
fun RenterDashboardScreen(
    viewModel: AppViewModel,
    onBack: () -> Unit,
    onOpenRentals: () -> Unit,
    onOpenSaved: () -> Unit,
    onMessages: () -> Unit,
    onHostProfile: () -> Unit,
    onOpenMyCars: () -> Unit,
    onOpenFleet: () -> Unit,
) {
    Text("RenterDashboardScreen")
}

@Composable
fun HostPublicProfileScreen(viewModel: AppViewModel, ownerId: String, onBack: () -> Unit, onCarClick: (String) -> Unit) {
    Text("HostPublicProfileScreen")
}

@Composable
fun SupportLegalScreen(
    onBack: () -> Unit,
    onGoContact: () -> Unit,
    onGoPrivacy: () -> Unit,
    onGoProtection: () -> Unit,
    onGoCancellation: () -> Unit,
    onGoMarketing: () -> Unit,
) {
    Text("SupportLegalScreen")
}

@Composable
fun ContactScreen(onBack: () -> Unit) {
    Text("ContactScreen")
}

@Composable
fun PrivacyScreen(onBack: () -> Unit) {
    Text("PrivacyScreen")
}

@Composable
fun ProtectionScreen(onBack: () -> Unit) {
    Text("ProtectionScreen")
}

@Composable
fun CancellationPolicyScreen(onBack: () -> Unit) {
    Text("CancellationPolicyScreen")
}

@Composable
fun MarketingPagesScreen(onBack: () -> Unit) {
    Text("MarketingPagesScreen")
}
