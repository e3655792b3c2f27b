/*
 * Sets up the app's single navigation graph and the global layers drawn around it: a realtime
 * announcement overlay, a snackbar host and a sign-in prompt dialog. State comes from AppViewModel
 * flows and a few saveable holders. A set of LaunchedEffect blocks turns that state into
 * navigation: a splash timer, an auth guard, deep-link handlers and a notification permission
 * request. The app always starts on "splash". The splash timer is the only way out of it, and the
 * auth guard and link handlers wait until it has run. Some saveable holders are passed into route
 * builders so that screens can write values these effects read.
 */
package com.dalrenor.app.ui.navigation

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.dalrenor.app.ui.screens.CarDetailScreen
import com.dalrenor.app.ui.screens.SplashScreen
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel
import kotlinx.coroutines.delay

/**
 * Each run of the splash timer waits this long before it checks the route and leaves splash, so
 * the splash shows for at least 450 ms.
 */
private const val SplashMinimumDurationMs = 450L

/**
 * Each pending* parameter is an incoming link or push payload. Its matching on*Consumed callback
 * is called once the value has been acted on, so the caller can clear it and the effect keyed on
 * it does not fire again. The Paystack callback is handed to the booking route together with its
 * consumed callback.
 */
@Composable
fun DalrenorNavApp(
    viewModel: AppViewModel,
    pendingConversationId: String?,
    pendingBookingId: String?,
    pendingBookingRecipientRole: String?,
    pendingCarId: String?,
    pendingPaystackCallbackUri: String?,
    pendingAnnouncementId: String?,
    pendingAnnouncementTitle: String?,
    pendingAnnouncementBody: String?,
    pendingAnnouncementCategory: String?,
    pendingAnnouncementCtaUrl: String?,
    onConversationConsumed: () -> Unit,
    onBookingConsumed: () -> Unit,
    onCarConsumed: () -> Unit,
    onPaystackCallbackConsumed: () -> Unit,
    onAnnouncementConsumed: () -> Unit,
) {
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // This is the route pattern of the destination, such as "main?tab={tab}" or
    // "car_detail/{carId}", not the concrete path. It is null until the NavHost has set up its
    // graph, which is why the code treats null like "splash" throughout.
    val currentRoute = backStackEntry?.destination?.route
    val snackbarHostState = remember { SnackbarHostState() }
    val isAuthenticated by viewModel.isAuthenticated.collectAsState()
    val isGuestMode by viewModel.isGuestMode.collectAsState()
    val me by viewModel.me.collectAsState()
    val bootstrapping by viewModel.bootstrapping.collectAsState()
    val snackbarMessage by viewModel.snackbar.collectAsState()
    val authPrompt by viewModel.authPrompt.collectAsState()
    val activeAnnouncement by viewModel.activeAnnouncement.collectAsState()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Saved across recreation, so the notification permission is requested at most once per saved
    // state.
    var hasAskedNotificationPermission by rememberSaveable { mutableStateOf(false) }
    // The state objects themselves are passed to the shell routes, which write the tab that is
    // showing. The announcement check below reads them back.
    val visibleMainTabState = rememberSaveable { mutableStateOf<MainTab?>(null) }
    var visibleMainTab by visibleMainTabState
    val visibleHostTabState = rememberSaveable { mutableStateOf<HostMainTab?>(null) }
    var visibleHostTab by visibleHostTabState
    // Holds the concrete route a guest was on when asked to sign in. After sign-in the auth guard
    // opens this route instead of main.
    val pendingGuestProtectedRouteState = rememberSaveable { mutableStateOf<String?>(null) }
    var pendingGuestProtectedRoute by pendingGuestProtectedRouteState
    // Holds the auth screen ("login" or "signup") the guard should open the next time access is
    // lost. It is used once and then cleared.
    val authRouteOverrideState = rememberSaveable { mutableStateOf<String?>(null) }
    var authRouteOverride by authRouteOverrideState
    val hasAppAccess = isAuthenticated || isGuestMode
    // These are read inside the LaunchedEffect(splashRuns) splash timer. rememberUpdatedState lets the
    // timer see the values as they are after the delay, not as they were at first composition.
    val latestHasAppAccess by rememberUpdatedState(hasAppAccess)
    val latestCurrentRoute by rememberUpdatedState(currentRoute)

    // Prefers host_application_status and falls back to host_status. With no user, or neither
    // field set, it is an empty string, and it is lowercased for comparison by the dashboard
    // route.
    val hostStatus = (me?.host_application_status ?: me?.host_status).orEmpty().lowercase()
    // The announcement card only appears on the home tab or the host dashboard tab.
    val showRealtimeAnnouncement = hasAppAccess && when (currentRoute) {
        "main?tab={tab}" -> visibleMainTab == MainTab.HOME
        "host_shell" -> visibleHostTab == HostMainTab.DASHBOARD
        else -> false
    }
    // Launches the system runtime-permission request. The result callback does nothing.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { }
    // Keyed on bootstrapping and the announcement visibility, so it is checked again as these
    // change. The flag is set before the launch, so a recomposition cannot request the permission
    // twice. POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU) onward, so
    // older versions never ask.
    LaunchedEffect(bootstrapping, showRealtimeAnnouncement) {
        if (!hasAskedNotificationPermission && !bootstrapping && showRealtimeAnnouncement && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasAskedNotificationPermission = true
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    // When the user leaves a shell, its tab record is cleared. Otherwise a stale HOME or DASHBOARD
    // value could bring the announcement card back when the user returns to the route before the
    // shell writes its tab again.
    LaunchedEffect(currentRoute) {
        if (currentRoute != "main?tab={tab}") visibleMainTab = null
        if (currentRoute != "host_shell") visibleHostTab = null
    }
    // Each appearance event (below) counts one more run of the splash timer.
    var splashRuns by remember { mutableIntStateOf(0) }
    // This is the only path off the splash route, because the auth guard below returns early while
    // on splash. It runs at start and after each appearance event, after the minimum duration.
    LaunchedEffect(splashRuns) {
        delay(SplashMinimumDurationMs)
        if (latestCurrentRoute == "splash" || latestCurrentRoute == null) {
            val destination = if (latestHasAppAccess) NavRoutes.main() else "login"
            navController.navigate(destination) {
                // Removing splash from the back stack means Back from the first real screen leaves
                // the app instead of returning to splash.
                popUpTo("splash") { inclusive = true }
                launchSingleTop = true
            }
        }
    }
    // Only signed-in users register for push. Guest mode never triggers this.
    LaunchedEffect(isAuthenticated) {
        if (isAuthenticated) {
            viewModel.registerPushIfAvailable()
        }
    }
    // A blank or missing id means there is nothing to show. In that case the payload is neither
    // shown nor consumed. Otherwise the payload goes to the view model, which decides what becomes
    // activeAnnouncement, and is then consumed so it is not shown again.
    LaunchedEffect(pendingAnnouncementId, pendingAnnouncementTitle, pendingAnnouncementBody, pendingAnnouncementCategory, pendingAnnouncementCtaUrl) {
        if (pendingAnnouncementId.isNullOrBlank()) return@LaunchedEffect
        viewModel.showAnnouncementFromPush(
            pendingAnnouncementId,
            pendingAnnouncementTitle,
            pendingAnnouncementBody,
            pendingAnnouncementCategory,
            pendingAnnouncementCtaUrl
        )
        onAnnouncementConsumed()
    }
    // A null message does nothing. A blank but non-null message is cleared without being shown.
    // showSnackbar suspends until the snackbar is dismissed or times out, and the message is
    // cleared afterwards, so the same text can trigger again later. If a new message arrives
    // first, this effect is cancelled and restarted with the new one.
    LaunchedEffect(snackbarMessage) {
        if (snackbarMessage.isNullOrBlank()) {
            if (snackbarMessage != null) {
                viewModel.dismissSnackbar()
            }
            return@LaunchedEffect
        }
        snackbarHostState.showSnackbar(snackbarMessage.orEmpty())
        viewModel.dismissSnackbar()
    }
    // Each appearance event rebuilds the screen through splash. Popping the whole stack first
    // leaves a single splash entry on it, and the splash timer then opens main afresh.
    LaunchedEffect(Unit) {
        viewModel.appearanceTransitionEvents.collect {
            navController.navigate("splash") {
                // Popping up to the graph id with inclusive = true removes every entry, including
                // the original start entry, before splash is pushed.
                popUpTo(navController.graph.id) { inclusive = true }
                launchSingleTop = true
            }
            splashRuns++
        }
    }
    // This is the auth guard. It reruns whenever access, route or the saved return targets change.
    // Example: a guest on "car_detail/42" taps Sign in. The route is saved, the override becomes
    // "login", and guest mode ends. With no access on a non-auth route, the guard opens "login".
    // After sign-in, isAuthenticated is true on "login", so the guard opens "car_detail/42".
    LaunchedEffect(bootstrapping, hasAppAccess, currentRoute, isAuthenticated, pendingGuestProtectedRoute, authRouteOverride) {
        val authRoutes = setOf("login", "signup")
        if (currentRoute == "splash" || currentRoute == null) {
            return@LaunchedEffect
        }
        // While the view model is still bootstrapping, access flags may not be settled yet, so the
        // guard does nothing rather than redirect based on them.
        if (bootstrapping) {
            return@LaunchedEffect
        }
        if (hasAppAccess && currentRoute in authRoutes) {
            // The saved return route only applies to a real sign-in. Entering guest mode from an
            // auth screen always goes to main and leaves the saved route in place.
            val destination = if (isAuthenticated) {
                val route = pendingGuestProtectedRoute ?: NavRoutes.main()
                pendingGuestProtectedRoute = null
                route
            } else {
                NavRoutes.main()
            }
            navController.navigate(destination) {
                // Removes login and anything above it, such as signup opened from login, so Back
                // cannot return to an auth screen.
                popUpTo("login") { inclusive = true }
                launchSingleTop = true
            }
            return@LaunchedEffect
        }
        if (!hasAppAccess && currentRoute !in authRoutes) {
            val destination = authRouteOverride ?: "login"
            authRouteOverride = null
            // Nothing is popped here. The screen the user was on stays beneath the auth screen,
            // and signing in later pops only the auth screens.
            navController.navigate(destination) {
                launchSingleTop = true
            }
        }
    }
    // A link waits until the splash has given way, so Back from the linked screen leads to main.
    val linksReady = !bootstrapping && currentRoute != "splash" && currentRoute != null
    // Conversations need a signed-in user. In guest mode the pending id stays unconsumed until the
    // user signs in.
    LaunchedEffect(pendingConversationId, linksReady, isAuthenticated) {
        if (linksReady && isAuthenticated && !pendingConversationId.isNullOrBlank()) {
            navController.navigate(NavRoutes.conversation(pendingConversationId)) {
                launchSingleTop = true
            }
            onConversationConsumed()
        }
    }
    // The recipient role is trimmed and lowercased. Only "host" sends the booking to the host
    // shell, with the second focusBooking argument set to true. Any other role, or none, opens the
    // renter TRIPS tab.
    LaunchedEffect(pendingBookingId, pendingBookingRecipientRole, linksReady, isAuthenticated) {
        if (linksReady && isAuthenticated && !pendingBookingId.isNullOrBlank()) {
            val role = pendingBookingRecipientRole?.trim()?.lowercase()
            if (role == "host") {
                viewModel.focusBooking(pendingBookingId, true)
                navController.navigate("host_shell") {
                    launchSingleTop = true
                }
            } else {
                viewModel.focusBooking(pendingBookingId)
                navController.navigate(NavRoutes.main(MainTab.TRIPS)) {
                    launchSingleTop = true
                }
            }
            onBookingConsumed()
        }
    }
    // Unlike conversations and bookings, a car link only needs app access, so guests can open it.
    LaunchedEffect(pendingCarId, linksReady, hasAppAccess) {
        if (linksReady && hasAppAccess && !pendingCarId.isNullOrBlank()) {
            navController.navigate(NavRoutes.carDetail(pendingCarId)) {
                launchSingleTop = true
            }
            onCarConsumed()
        }
    }

    // The overlay is built before the Scaffold. zIndex(1f) lifts it above the Scaffold drawn after
    // it. The dimmed background fills the screen behind a card capped at 390 dp wide.
    if (showRealtimeAnnouncement) {
        activeAnnouncement?.let { announcement ->
            val ctaUrl = announcement.cta_url?.takeIf { it.isNotBlank() }
            val colors = LocalDalrenorColors.current
            // Only "news" (any case, with surrounding spaces ignored) gets the news label. Any
            // other value, or none, shows "App update".
            val category = announcement.category?.trim()?.lowercase()
            Box(
                modifier = Modifier
                    .zIndex(1f)
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.36f)),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .widthIn(max = 390.dp)
                        .padding(20.dp)
                        .shadow(
                            elevation = 28.dp,
                            shape = RoundedCornerShape(24.dp),
                            ambientColor = Color.Black.copy(alpha = 0.18f),
                            spotColor = Color.Black.copy(alpha = 0.18f)
                        )
                        .clip(RoundedCornerShape(24.dp))
                        .background(colors.cardBackground)
                        .border(1.dp, colors.border, RoundedCornerShape(24.dp))
                ) {
                    Column(
                        modifier = Modifier.padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(14.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .clip(RoundedCornerShape(24.dp))
                                    .background(colors.brandBlue.copy(alpha = 0.12f)),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    "H",
                                    color = colors.brandBlue,
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.Black
                                )
                            }
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.spacedBy(7.dp)
                            ) {
                                Text(
                                    if (category == "news") "News & announcements" else "App update",
                                    style = MaterialTheme.typography.labelMedium,
                                    color = colors.brandBlue,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    announcement.title ?: "Dalrenor",
                                    style = MaterialTheme.typography.headlineSmall,
                                    color = colors.brandNavy,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            // The corner button dismisses the announcement the same way as Not now
                            // and Got it.
                            TextButton(onClick = { viewModel.dismissActiveAnnouncement() }) {
                                Text(
                                    "\u2715",
                                    color = colors.mutedText,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        // A missing body shows as empty text. Long bodies stop at 8 lines with an
                        // ellipsis.
                        Text(
                            announcement.body ?: "",
                            style = MaterialTheme.typography.bodyLarge,
                            color = colors.brandNavy.copy(alpha = 0.88f),
                            maxLines = 8,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The note shows when show_once is true or missing. Only an explicit false
                        // hides it.
                        if (announcement.show_once != false) {
                            Text(
                                "Shown once on this device.",
                                style = MaterialTheme.typography.labelMedium,
                                color = colors.mutedText
                            )
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            if (ctaUrl != null) {
                                // The Open and Not now buttons each take half the row's width
                                // through weight(1f). The link is opened through the context
                                // extension with the view model passed along.
                                Button(
                                    onClick = { context.openCtaLink(viewModel, ctaUrl) },
                                    modifier = Modifier.weight(1f)
                                ) {
                                    Text(announcement.cta_label ?: "Open")
                                }
                                TextButton(
                                    onClick = { viewModel.dismissActiveAnnouncement() },
                                    modifier = Modifier.weight(1f)
                                ) {
                                    Text(
                                        "Not now",
                                        color = colors.brandBlue,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                }
                            } else {
                                Button(
                                    onClick = { viewModel.dismissActiveAnnouncement() },
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Text("Got it")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // This value is passed unchanged into the main shell route and stays 0 here.
    val appearanceHighlightNonce = 0
    Scaffold(
        // Tapping outside an input clears focus and hides the keyboard.
        modifier = Modifier.pointerInput(Unit) {
            detectTapGestures(onTap = {
                focusManager.clearFocus()
                keyboardController?.hide()
            })
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { innerPadding ->
        val isSplash = currentRoute == "splash" || currentRoute == null
        val layoutDirection = LocalLayoutDirection.current
        // These three shell routes get no bottom padding, so they reach the bottom edge. All other
        // routes get the bottom inset as well.
        val shellOwnsBottomNavigation = currentRoute in setOf("main?tab={tab}", "host_shell", "admin_shell")
        val contentPadding = if (isSplash) {
            Modifier
        } else {
            // Start and end are resolved with the layout direction, so right-to-left layouts pad
            // the correct sides.
            Modifier.padding(
                start = innerPadding.calculateStartPadding(layoutDirection),
                top = innerPadding.calculateTopPadding(),
                end = innerPadding.calculateEndPadding(layoutDirection),
                bottom = if (shellOwnsBottomNavigation) 0.dp else innerPadding.calculateBottomPadding()
            )
        }
        Box(modifier = Modifier.fillMaxSize().then(contentPadding)) {
            // A forward navigation fades the new screen in from 1/14 of its width to the right and
            // slides the old one out by 1/18 to the left. Pops mirror this. Example: at 1400 px
            // width, an entering screen starts 100 px right, and an exiting one ends 77 px left
            // because of integer division.
            NavHost(
                navController = navController,
                startDestination = "splash",
                enterTransition = {
                    fadeIn(tween(260, easing = FastOutSlowInEasing)) +
                        slideInHorizontally(tween(260, easing = FastOutSlowInEasing)) { it / 14 }
                },
                exitTransition = {
                    fadeOut(tween(220, easing = FastOutSlowInEasing)) +
                        slideOutHorizontally(tween(220, easing = FastOutSlowInEasing)) { -it / 18 }
                },
                popEnterTransition = {
                    fadeIn(tween(260, easing = FastOutSlowInEasing)) +
                        slideInHorizontally(tween(260, easing = FastOutSlowInEasing)) { -it / 14 }
                },
                popExitTransition = {
                    fadeOut(tween(220, easing = FastOutSlowInEasing)) +
                        slideOutHorizontally(tween(220, easing = FastOutSlowInEasing)) { it / 18 }
                }
            ) {
                composable("splash") { SplashScreen() }
                // Login gets the two saveable holders, so choices made on it can feed the auth
                // guard.
                composable("login") { entry ->
                    LoginRouteContent(viewModel, navController, pendingGuestProtectedRouteState, authRouteOverrideState)(this, entry)
                }
                composable("signup") { entry -> with(SignupDestination(viewModel, navController)) { invoke(entry) } }
                // The tab argument is optional. A bare "main" route resolves the tab to "home".
                composable(
                    "main?tab={tab}",
                    arguments = listOf(
                        navArgument("tab") {
                            type = NavType.StringType
                            nullable = true
                            defaultValue = "home"
                        }
                    ),
                    content = mainShellRoute(viewModel, appearanceHighlightNonce, visibleMainTabState, visibleHostTabState, navController)
                )
                // The renter dashboard receives the normalized host status computed above.
                composable("dashboard") { entry -> RenterDashboardRoute(viewModel, navController, hostStatus, entry) }
                // The host shell gets both tab holders: it records its own tab and can also affect
                // the main tab record.
                composable("host_shell") { entry -> HostShellRoute(viewModel, visibleHostTabState, visibleMainTabState, navController, entry) }
                composable("car_detail/{carId}", arguments = listOf(navArgument("carId") { type = NavType.StringType })) { entry ->
                    val carId = entry.arguments?.getString("carId") ?: return@composable
                    CarDetailScreen(
                        viewModel = viewModel,
                        carId = carId,
                        onNavigate = { route -> navController.navigate(route) },
                        onBack = { navController.popBackStack() },
                        modifier = Modifier.fillMaxSize()
                    )
                }
                // Only the booking destination receives the pending Paystack callback URI and its
                // consumed callback.
                composable("booking/{carId}", arguments = listOf(navArgument("carId") { type = NavType.StringType })) { entry ->
                    BookingRouteContent(viewModel, pendingPaystackCallbackUri, navController, onPaystackCallbackConsumed)(this, entry)
                }
                composable("messages") { entry -> MessagesRouteContent(viewModel, navController)(this, entry) }
                composable("conversation/{conversationId}", arguments = listOf(navArgument("conversationId") { type = NavType.StringType })) { entry ->
                    ConversationRouteContent(viewModel, navController)(this, entry)
                }
                composable("become_host") { entry -> BecomeHostDestination(viewModel, navController)(this, entry) }
                composable("host_pending") { entry -> HostApplicationPendingDestination(viewModel, navController)(this, entry) }
                composable("host_dashboard") { entry -> HostDashboardDestination(viewModel, navController)(this, entry) }
                composable("host_cars") { entry -> with(HostCarsDestination(viewModel, navController)) { invoke(entry) } }
                // carId is declared nullable for the editor, unlike the other car routes, whose
                // car id is required.
                composable("host_car_editor/{carId}", arguments = listOf(navArgument("carId") { type = NavType.StringType; nullable = true })) { entry ->
                    with(HostCarEditorDestination(viewModel, navController)) { invoke(entry) }
                }
                composable("host_listing_photos/{carId}", arguments = listOf(navArgument("carId") { type = NavType.StringType })) { entry ->
                    with(HostListingPhotosDestination(viewModel, navController)) { invoke(entry) }
                }
                composable("host_availability/{carId}", arguments = listOf(navArgument("carId") { type = NavType.StringType })) { entry ->
                    with(HostAvailabilityEditorDestination(viewModel, navController)) { invoke(entry) }
                }
                composable("host_bookings") { entry -> HostBookingsDestination(viewModel, navController)(this, entry) }
                composable("host_earnings") { entry -> HostEarningsDestination(viewModel, navController)(this, entry) }
                composable("host_reviews") { entry -> HostReviewsDestination(viewModel, navController)(this, entry) }
                composable("host_favorites") { entry -> HostFavoritesDestination(viewModel, navController)(this, entry) }
                composable("host_profile") { entry -> HostProfileDestination(viewModel, navController)(this, entry) }
                composable("profile") { entry -> GuestProfileDestination(viewModel, navController)(this, entry) }
                // The support and legal entries receive only the nav controller and entry, not the
                // view model.
                composable("support_legal") { entry -> SupportLegalEntry(navController, entry) }
                composable("contact") { entry -> ContactEntry(navController, entry) }
                composable("privacy") { entry -> PrivacyEntry(navController, entry) }
                composable("protection") { entry -> ProtectionEntry(navController, entry) }
                composable("cancellation") { entry -> CancellationEntry(navController, entry) }
                composable("marketing") { entry -> MarketingEntry(navController, entry) }
                composable("host_public_profile/{ownerId}", arguments = listOf(navArgument("ownerId") { type = NavType.StringType })) { entry ->
                    with(HostPublicProfileDestination(viewModel, navController)) { invoke(entry) }
                }
                // The admin shell is one of the three routes that get no bottom padding.
                composable("admin_shell") { entry -> with(AdminShellDestination(viewModel, navController)) { invoke(entry) } }
            }
            // Both buttons store the concrete current route and the auth screen to open, then leave
            // guest mode. Losing app access makes the auth guard navigate to authRouteOverride,
            // and after sign-in it goes to pendingGuestProtectedRoute.
            authPrompt?.let { prompt ->
                AlertDialog(
                    onDismissRequest = { viewModel.dismissAuthPrompt() },
                    confirmButton = {
                        TextButton(onClick = {
                            pendingGuestProtectedRoute = resolvedDestination(backStackEntry)
                            authRouteOverride = "login"
                            viewModel.dismissAuthPrompt()
                            viewModel.exitGuestMode()
                        }) {
                            // Sign in sends the auth guard to "login" once guest mode ends.
                            // Dismissing the dialog another way only clears the prompt and leaves
                            // guest mode on.
                            Text("Sign in")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = {
                            pendingGuestProtectedRoute = resolvedDestination(backStackEntry)
                            authRouteOverride = "signup"
                            viewModel.dismissAuthPrompt()
                            viewModel.exitGuestMode()
                        }) {
                            // Create account does the same as Sign in but sends the guard to
                            // "signup".
                            Text("Create account")
                        }
                    },
                    title = { Text("Sign in required", fontWeight = FontWeight.Black) },
                    text = { Text(prompt.message) }
                )
            }
        }
    }
}
