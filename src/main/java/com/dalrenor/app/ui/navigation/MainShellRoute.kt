package com.dalrenor.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalrenor.app.ui.screens.MainShell
import com.dalrenor.app.ui.viewmodel.AppViewModel

// Content of the main shell destination; the "tab" argument picks the initially selected tab.
internal fun mainShellRoute(
    viewModel: AppViewModel,
    appearanceHighlightNonce: Int,
    visibleMainTab: MutableState<MainTab?>,
    visibleHostTab: MutableState<HostMainTab?>,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStack ->
    val tab = parseMainTab(backStack.arguments?.getString("tab"))
    MainShell(
        viewModel = viewModel,
        initialTab = tab,
        appearanceHighlightNonce = appearanceHighlightNonce,
        onTabChange = {
            visibleMainTab.value = it
            visibleHostTab.value = null
        },
        onOpenCar = { navController.navigate(NavRoutes.carDetail(it)) },
        onOpenConversation = { navController.navigate(NavRoutes.conversation(it)) },
        onOpenMessages = {
            navController.navigate(NavRoutes.main(MainTab.MORE))
            navController.navigate("messages")
        },
        onOpenDashboard = { navController.navigate("dashboard") },
        onBecomeHost = { navController.navigate("become_host") },
        onOpenHostShell = {
            navController.navigate("host_shell")
        },
        onHostAddCar = {
            viewModel.requestHostTab(HostMainTab.CARS)
            navController.navigate("host_shell")
        },
        onOpenTrips = {
            navController.navigate(NavRoutes.main(MainTab.TRIPS))
        },
        onOpenProfile = { navController.navigate("profile") },
        onOpenContact = { navController.navigate("contact") },
        onOpenProtection = { navController.navigate("protection") },
        onOpenCancellation = { navController.navigate("cancellation") },
        onOpenPrivacy = { navController.navigate("privacy") },
        onOpenLogin = { navController.navigate("login") },
        onOpenAdmin = { navController.navigate("admin_shell") },
        onOpenSupportLegal = { navController.navigate("support_legal") },
    )
}
