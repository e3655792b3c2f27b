/*
 * Builds the host-side Compose screens: the host application form with its ID uploads, the
 * application status page, the tabbed host shell, the dashboard, the car list and the listing
 * photo manager. Every screen reads AppViewModel StateFlows through collectAsState, starts its
 * loads from a LaunchedEffect when it enters composition, and draws UiState as a spinner, an
 * ErrorBlock with retry, or content. Images the user picks are first copied into the cache by
 * cachePickedFile, and only those File copies reach the view model. HostShell keeps the selected
 * tab and handles switches between tabs itself. Moves to other destinations go out through the
 * callbacks the caller supplies.
 */
package com.dalrenor.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.AddCircleOutline
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Dashboard
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dalrenor.app.core.network.HostApplicationRequest
import com.dalrenor.app.ui.components.ErrorBlock
import com.dalrenor.app.ui.components.SectionHeader
import com.dalrenor.app.ui.navigation.HostMainTab
import com.dalrenor.app.ui.reference.AndroidReferenceData
import com.dalrenor.app.ui.state.UiState
import com.dalrenor.app.ui.theme.Danger
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel
import java.io.File

/** Copies a picked document into the app's cache, where uploads read it; null when it cannot be read. */
internal fun Context.cachePickedFile(uri: Uri, prefix: String): File? = runCatching {
    // createTempFile puts a random part between the prefix and the suffix, so several picks with
    // the same prefix get different files. The name always ends in .jpg, whatever type the picked
    // content has.
    val file = File.createTempFile("$prefix-", ".jpg", cacheDir)
    // openInputStream can return null. The !! turns that into an exception, which runCatching
    // catches along with any I/O failure, so the function returns null. Both streams are closed by
    // use even when the copy throws.
    contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    file
}.getOrNull()

/** A host screen's title row with its back arrow. */
@Composable
internal fun HostScreenHeader(title: String, onBack: () -> Unit) {
    val colors = LocalDalrenorColors.current
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Back", tint = colors.brandNavy) }
        Text(title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = colors.brandNavy)
    }
}

@Composable
private fun CenteredProgress() {
    // The 32dp padding gives the spinner room above and below while it replaces a section of the
    // screen.
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** One ID document or photo of the application: picked, already on file, or still missing. */
@Composable
private fun DocumentPickRow(label: String, picked: File?, onFile: Boolean, onPick: () -> Unit) {
    val colors = LocalDalrenorColors.current
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        border = BorderStroke(1.dp, colors.border),
    ) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // Only the first character is capitalised for the title, so "face photo" shows as
                // "Face photo" while the button below keeps the label as passed.
                Text(label.replaceFirstChar { it.uppercase() }, color = colors.brandNavy, fontWeight = FontWeight.SemiBold)
                Text(
                    when {
                        picked != null -> "Photo selected"
                        onFile -> "On file"
                        else -> "Not added yet"
                    },
                    color = colors.mutedText,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // A button reads "Replace …" once either a pick or a stored document exists, e.g.
            // "Replace ID front", and "Add …" otherwise.
            TextButton(onClick = onPick) { Text(if (picked != null || onFile) "Replace $label" else "Add $label") }
        }
    }
}

@Composable
fun BecomeHostScreen(viewModel: AppViewModel, onBack: () -> Unit, onTabHome: () -> Unit, onTabFavorites: () -> Unit, onBecomeHost: () -> Unit) {
    val colors = LocalDalrenorColors.current
    val context = LocalContext.current
    // me supplies the profile used to prefill the form, and hostApplication supplies any earlier
    // application. Both feed the prefill effect below.
    val me by viewModel.me.collectAsState()
    val application by viewModel.hostApplication.collectAsState()
    // Text fields and fleet size use rememberSaveable, so typed values survive rotation and
    // activity recreation.
    val fullName = rememberSaveable { mutableStateOf("") }
    val phone = rememberSaveable { mutableStateOf("") }
    val region = rememberSaveable { mutableStateOf("") }
    val city = rememberSaveable { mutableStateOf("") }
    val experience = rememberSaveable { mutableStateOf("") }
    val fleetSize = rememberSaveable { mutableStateOf(1) }
    val note = rememberSaveable { mutableStateOf("") }
    // Picked files, the error and the submitting flag use plain remember, so they reset when the
    // activity is recreated even though the typed fields stay.
    var front by remember { mutableStateOf<File?>(null) }
    var back by remember { mutableStateOf<File?>(null) }
    var face by remember { mutableStateOf<File?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var submitting by remember { mutableStateOf(false) }
    // GetContent returns a null uri when the user cancels, and cachePickedFile returns null when
    // the copy fails. In either case the chained lets skip the assignment, so an earlier pick
    // stays selected.
    val pickFront = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { context.cachePickedFile(it, "id-front") }?.let { front = it } }
    val pickBack = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { context.cachePickedFile(it, "id-back") }?.let { back = it } }
    val pickFace = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { context.cachePickedFile(it, "face") }?.let { face = it } }

    // The effect is keyed on Unit, so the host status is requested once each time this screen
    // enters composition, not on every recomposition.
    LaunchedEffect(Unit) { viewModel.loadHostStatus() }
    // Blank fields take the stored application's values when it is reopened, else the profile's.
    LaunchedEffect(me, application) {
        val profile = me?.profile
        val stored = application
        // Only blank fields are filled, so text the user has typed is never overwritten when me or
        // application emits again. The stored application wins whenever it has a non-null value,
        // even an empty one, and only a null falls back to the profile.
        if (fullName.value.isBlank()) fullName.value = stored?.full_name ?: profile?.full_name.orEmpty()
        if (phone.value.isBlank()) phone.value = stored?.phone ?: profile?.phone.orEmpty()
        // The region is filled only after me has loaded, so it is normalised from real data rather
        // than from an empty placeholder. normalizedRegion maps the raw value into the form the
        // region picker uses.
        if (region.value.isBlank() && me != null) region.value = AndroidReferenceData.normalizedRegion(stored?.region ?: profile?.region.orEmpty())
        if (city.value.isBlank()) city.value = stored?.city ?: profile?.city.orEmpty()
        if (experience.value.isBlank()) experience.value = stored?.experience.orEmpty()
        if (note.value.isBlank()) note.value = stored?.note.orEmpty()
        // A fleet size of 1 counts as unset, so a stored size replaces it, clamped to 1..50. For
        // example, a stored 80 shows as 50, a stored 0 as 1, and a null stays 1. If the user
        // chooses exactly 1, a later emission can still replace it with the stored size.
        if (fleetSize.value == 1) fleetSize.value = (stored?.fleet_size ?: 1).coerceIn(1, 50)
    }

    Scaffold(
        containerColor = colors.pageBackground,
        bottomBar = {
            NavigationBar(containerColor = colors.cardBackground) {
                NavigationBarItem(selected = false, onClick = onTabHome, icon = { Icon(Icons.Outlined.Home, null) }, label = { Text("Home") })
                NavigationBarItem(selected = false, onClick = onTabFavorites, icon = { Icon(Icons.Outlined.FavoriteBorder, null) }, label = { Text("Favorites") })
            }
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            item { HostScreenHeader("Become a host", onBack) }
            item {
                Text(
                    "Tell us about yourself and add your ID. We review every application before you can list cars.",
                    color = colors.mutedText,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            item {
                OutlinedTextField(fullName.value, { fullName.value = it }, Modifier.fillMaxWidth(), label = { Text("Full name") }, singleLine = true, shape = RoundedCornerShape(12.dp))
            }
            item {
                OutlinedTextField(
                    phone.value, { phone.value = it }, Modifier.fillMaxWidth(), label = { Text("Phone number") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), shape = RoundedCornerShape(12.dp),
                )
            }
            item {
                // The current region is passed along so the choices include the selected value.
                SelectionTextField("Region", region.value, AndroidReferenceData.regionsIncluding(region.value), { selected ->
                    region.value = selected
                    // After a region change, the city is kept only if cityMatches finds it among
                    // the new region's cities; otherwise it is cleared so a city from another
                    // region cannot be submitted.
                    if (AndroidReferenceData.citiesFor(selected).none { AndroidReferenceData.cityMatches(it, city.value) }) city.value = ""
                }, false)
            }
            // The current city is passed along so citiesFor can include the selected value in the
            // choices.
            item { SelectionTextField("City", city.value, AndroidReferenceData.citiesFor(region.value, city.value), { city.value = it }, true) }
            item { BecomeHostExperienceItem(experience) }
            item { BecomeHostFleetItem(colors, fleetSize) }
            item { BecomeHostNoteItem(note) }
            item { SectionHeader("ID and photo") }
            // The front and back rows count as on file when the stored application has a non-blank
            // path for them.
            item { DocumentPickRow("ID front", front, !application?.id_front_path.isNullOrBlank()) { pickFront.launch("image/*") } }
            item { DocumentPickRow("ID back", back, !application?.id_back_path.isNullOrBlank()) { pickBack.launch("image/*") } }
            // The face row always passes false for onFile, so it reads "Not added yet" until a
            // photo is picked in this session, even after an earlier application.
            item { DocumentPickRow("face photo", face, false) { pickFace.launch("image/*") } }
            error?.let { message -> item { Text(message, color = Danger, style = MaterialTheme.typography.bodyMedium) } }
            item {
                // Setting submitting disables the button and changes its label until the callback
                // clears it, so a second tap cannot send the application twice while the first is
                // running.
                GradientPillButton(if (submitting) "Submitting..." else "Submit application", Modifier.fillMaxWidth(), enabled = !submitting) {
                    submitting = true
                    error = null
                    // applyToHost gets the three picked files, each possibly null, and a builder
                    // that turns the resulting front and back paths into the request. Name, phone,
                    // experience and note are trimmed, and blank optional fields become null.
                    // Region and city are sent exactly as selected. The face file travels only as
                    // an argument, because the builder receives no path for it.
                    viewModel.applyToHost(front, back, face, { frontPath, backPath ->
                        HostApplicationRequest(
                            full_name = fullName.value.trim(), phone = phone.value.trim(), region = region.value, city = city.value,
                            experience = experience.value.trim().ifBlank { null }, fleet_size = fleetSize.value,
                            note = note.value.trim().ifBlank { null }, id_front_path = frontPath, id_back_path = backPath,
                        )
                    }) { message ->
                        submitting = false
                        // A null message means success, which leaves the form through
                        // onBecomeHost. Any other message is shown above the button, and the form
                        // keeps its values for another try.
                        if (message == null) onBecomeHost() else error = message
                    }
                }
            }
        }
    }
}

@Composable
fun HostApplicationPendingScreen(viewModel: AppViewModel, onBack: () -> Unit, onBecomeHost: () -> Unit) {
    val colors = LocalDalrenorColors.current
    val application by viewModel.hostApplication.collectAsState()
    val message by viewModel.hostApplicationMessage.collectAsState()
    // The status is refreshed each time this page enters composition, so a decision made since the
    // last visit shows up.
    LaunchedEffect(Unit) { viewModel.loadHostStatus() }
    // Until an application has loaded, the status counts as "pending", so the badge and the
    // under-review text show instead of an empty state.
    val status = application?.status ?: "pending"
    Column(
        Modifier.fillMaxSize().background(colors.pageBackground).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        HostScreenHeader("Host application", onBack)
        Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = colors.cardBackground), border = BorderStroke(1.dp, colors.border)) {
            Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Your application", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = colors.brandNavy)
                    StatusBadge(status)
                }
                Text(
                    when (status.lowercase()) {
                        "approved" -> "You are approved. Turn on Host mode to list your cars."
                        "rejected" -> "Your application was not approved. Review it and send it again."
                        else -> "Your application is under review. We will let you know once it is approved."
                    },
                    color = colors.mutedText,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The view model's hostApplicationMessage appears only while it is non-null.
                message?.let { Text(it, color = colors.brandBlue, style = MaterialTheme.typography.bodyMedium) }
                application?.let { stored ->
                    InfoLine("Name", stored.full_name.orEmpty())
                    InfoLine("Phone", stored.phone.orEmpty())
                    // listOfNotNull drops a missing part, so city "Kumasi" with a null region
                    // shows just "Kumasi", and both null give an empty line. An empty string is
                    // not null, though, and is still joined with its comma.
                    InfoLine("Location", listOfNotNull(stored.city, stored.region).joinToString(", "))
                    // A missing fleet size shows as 1, the same default the form uses.
                    InfoLine("Fleet size", (stored.fleet_size ?: 1).toString())
                    // Only the first ten characters are kept, which is the date part when
                    // created_at is an ISO-8601 timestamp.
                    stored.created_at?.let { InfoLine("Submitted", it.take(10)) }
                }
            }
        }
        // Reopens the form, which prefills itself from the stored application so the user can
        // resubmit.
        SecondaryPillButton("Review application", Modifier.fillMaxWidth(), onClick = onBecomeHost)
    }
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
    onOpenHostEarnings: () -> Unit,
) {
    val colors = LocalDalrenorColors.current
    // The selected tab is saveable, so the shell reopens on the same tab after recreation. It
    // starts on the dashboard.
    var tab by rememberSaveable { mutableStateOf(HostMainTab.DASHBOARD) }
    val requested by viewModel.requestedHostTab.collectAsState()
    // A tab asked for from elsewhere (a booking notification, the fleet shortcut) opens once.
    LaunchedEffect(requested) {
        requested?.let {
            tab = it
            // The request is cleared straight after it is used, so returning to the shell later
            // does not jump to that tab again, and asking for the same tab again works. The effect
            // then runs once more with null and does nothing.
            viewModel.requestHostTab(null)
        }
    }
    // Every tab change is reported to the caller, including the first DASHBOARD when the shell is
    // composed.
    LaunchedEffect(tab) { onHostTabSelected(tab) }
    Scaffold(
        containerColor = colors.pageBackground,
        bottomBar = {
            NavigationBar(containerColor = colors.cardBackground) {
                // The bar shows tabs in HostMainTab declaration order. The when below is
                // exhaustive, so a new tab must get a label and icon before this compiles.
                HostMainTab.entries.forEach { item ->
                    val (label, icon) = when (item) {
                        HostMainTab.DASHBOARD -> "Dashboard" to Icons.Outlined.Dashboard
                        HostMainTab.CARS -> "Cars" to Icons.Outlined.DirectionsCar
                        HostMainTab.BOOKINGS -> "Bookings" to Icons.Outlined.CalendarMonth
                        HostMainTab.MESSAGES -> "Messages" to Icons.Outlined.ChatBubbleOutline
                        HostMainTab.PROFILE -> "Profile" to Icons.Outlined.Person
                    }
                    NavigationBarItem(selected = tab == item, onClick = { tab = item }, icon = { Icon(icon, null) }, label = { Text(label) })
                }
            }
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when (tab) {
                // Dashboard shortcuts to cars, bookings, messages and profile only switch the
                // local tab. Earnings, favorites and reviews leave the shell through the caller's
                // callbacks.
                HostMainTab.DASHBOARD -> HostDashboardScreen(
                    viewModel = viewModel,
                    onBack = onBack,
                    onMyCars = { tab = HostMainTab.CARS },
                    onAddCar = { onEditCar(null) },
                    onBookings = { tab = HostMainTab.BOOKINGS },
                    onEarnings = onOpenHostEarnings,
                    onMessages = { tab = HostMainTab.MESSAGES },
                    onFavorites = onOpenHostFavorites,
                    onReviews = onOpenHostReviews,
                    onProfile = { tab = HostMainTab.PROFILE },
                )
                // Adding a car calls onEditCar with a null id, which the editor takes as a new
                // listing. Editing passes the car's id.
                HostMainTab.CARS -> HostCarsScreen(viewModel, onBack, { onEditCar(null) }, onEditCar, onManageListingPhotos, onManageAvailability)
                HostMainTab.BOOKINGS -> HostBookingsScreen(viewModel, onBack, onMessages)
                HostMainTab.MESSAGES -> MessagesScreen(viewModel, onBack, onMessages)
                HostMainTab.PROFILE -> HostProfileScreen(
                    viewModel = viewModel,
                    onBack = onBack,
                    onReviews = onOpenHostReviews,
                    onFavorites = onOpenHostFavorites,
                    onContact = onOpenHelpCenter,
                    onProtection = onOpenTrustSafety,
                    onCancellation = onOpenCancellationPolicy,
                    onLogout = { viewModel.logout() },
                )
            }
        }
    }
}

@Composable
private fun StatTile(label: String, value: String, modifier: Modifier) {
    val colors = LocalDalrenorColors.current
    Card(
        modifier = modifier.semantics(mergeDescendants = true) {},
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        border = BorderStroke(1.dp, colors.border),
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(value, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = colors.brandBlue)
            Text(label, style = MaterialTheme.typography.bodyMedium, color = colors.mutedText)
        }
    }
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
    val colors = LocalDalrenorColors.current
    val me by viewModel.me.collectAsState()
    val carsState by viewModel.myCarsState.collectAsState()
    val bookingsState by viewModel.hostBookings.collectAsState()
    // Cars and bookings load together when the dashboard enters composition. Both feed the stat
    // tiles.
    LaunchedEffect(Unit) {
        viewModel.loadMyCars()
        viewModel.loadHostBookings()
    }
    // Any state other than Success gives an empty list, so counts read 0 while data is loading or
    // has failed.
    val cars = (carsState as? UiState.Success)?.data.orEmpty()
    val bookings = (bookingsState as? UiState.Success)?.data.orEmpty()
    Column(
        Modifier.fillMaxSize().background(colors.pageBackground).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        HostScreenHeader("Host dashboard", onBack)
        Text(
            "Welcome back, ${me?.profile?.first_name?.takeIf { it.isNotBlank() } ?: "host"}",
            style = MaterialTheme.typography.titleMedium,
            color = colors.brandNavy,
        )
        // Only the cars state decides between spinner, error and tiles. A bookings load that is
        // still running or has failed just shows 0 bookings and 0 earned.
        when (val state = carsState) {
            is UiState.Loading -> CenteredProgress()
            is UiState.Error -> ErrorBlock(state.message) { viewModel.loadMyCars() }
            is UiState.Success -> {
                // A car is live when its approval status is "approved" in any case and
                // is_available is not false. A null availability counts as live, so an approved
                // car with is_available null is counted.
                val live = cars.count { it.approval_status.equals("approved", ignoreCase = true) && it.is_available != false }
                // Earnings add up total_amount over the bookings that paidBookings keeps, with a
                // missing amount counted as 0.
                val earned = viewModel.paidBookings(bookings).sumOf { it.total_amount ?: 0.0 }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    StatTile("Listings", cars.size.toString(), Modifier.weight(1f))
                    StatTile("Live now", live.toString(), Modifier.weight(1f))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    StatTile("Bookings", bookings.size.toString(), Modifier.weight(1f))
                    // toInt truncates rather than rounds, so 1234.99 shows as GH₵1234.
                    StatTile("Earned", "GH₵${earned.toInt()}", Modifier.weight(1f))
                }
            }
        }
        Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = colors.cardBackground), border = BorderStroke(1.dp, colors.border)) {
            ActionRow("Manage my cars", Icons.Outlined.DirectionsCar, onMyCars)
            ActionRow("List a new car", Icons.Outlined.AddCircleOutline, onAddCar)
            ActionRow("Booking requests", Icons.Outlined.CalendarMonth, onBookings)
            ActionRow("Earnings", Icons.Outlined.Payments, onEarnings)
            ActionRow("Inbox", Icons.Outlined.ChatBubbleOutline, onMessages)
            ActionRow("Saved by guests", Icons.Outlined.FavoriteBorder, onFavorites)
            ActionRow("Guest reviews", Icons.Outlined.StarOutline, onReviews)
            ActionRow("Host profile", Icons.Outlined.Person, onProfile)
        }
    }
}

/** A listing's cover, or a car icon while it has none. */
@Composable
internal fun HostListingThumbnail(thumbnailUrl: String?) {
    val colors = LocalDalrenorColors.current
    Box(Modifier.size(84.dp).clip(RoundedCornerShape(16.dp)).background(colors.brandLight), contentAlignment = Alignment.Center) {
        // A null or blank URL shows the car icon on the brand background instead of trying to load
        // an image.
        if (thumbnailUrl.isNullOrBlank()) {
            Icon(Icons.Outlined.DirectionsCar, contentDescription = null, tint = colors.brandBlue)
        } else {
            AsyncImage(model = thumbnailUrl, contentDescription = "Listing cover", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
    }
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
    val colors = LocalDalrenorColors.current
    val state by viewModel.myCarsState.collectAsState()
    // Cars reload on every entry to this tab, so changes made in the editor show up when the user
    // comes back.
    LaunchedEffect(Unit) { viewModel.loadMyCars() }
    Column(Modifier.fillMaxSize().background(colors.pageBackground).padding(horizontal = 20.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        HostScreenHeader("My cars", onBack)
        GradientPillButton("Add a car", Modifier.fillMaxWidth(), onClick = onAddCar)
        when (val current = state) {
            is UiState.Loading -> CenteredProgress()
            is UiState.Error -> ErrorBlock(current.message) { viewModel.loadMyCars() }
            is UiState.Success -> if (current.data.isEmpty()) {
                Text("You have no listings yet. Add your first car to start hosting.", color = colors.mutedText, style = MaterialTheme.typography.bodyLarge)
            } else {
                // Newest listings first.
                LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(bottom = 16.dp)) {
                    // Sorting compares created_at as text in descending order, and a missing value
                    // becomes an empty string, which places it last. Keying by id keeps each
                    // card's state attached to the right car when the order changes.
                    items(current.data.sortedByDescending { it.created_at.orEmpty() }, key = { it.id }) { car ->
                        Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = colors.cardBackground), border = BorderStroke(1.dp, colors.border)) {
                            val cover = car.coverUrl()
                            // HostCarCardContent returns the card body as a function of the card's
                            // column scope, and it is called here with that scope so the body lays
                            // out inside this Card.
                            HostCarCardContent(cover, car, colors, onEditCar, onListPhotos, onAvailability, viewModel)(this)
                            Text(
                                if (car.is_available == false) "Paused: hidden from renters" else "Available for booking",
                                modifier = Modifier.padding(start = 14.dp, end = 14.dp, bottom = 14.dp),
                                color = if (car.is_available == false) Danger else colors.mutedText,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun HostListingPhotosScreen(viewModel: AppViewModel, carId: String, onBack: () -> Unit) {
    val colors = LocalDalrenorColors.current
    val context = LocalContext.current
    val state by viewModel.listingPhotos.collectAsState()
    // Keyed on carId, so the photos reload whenever the screen is shown for a different car.
    LaunchedEffect(carId) { viewModel.loadListingPhotos(carId) }
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        val files = uris.mapNotNull { context.cachePickedFile(it, "listing") }
        if (files.isNotEmpty()) viewModel.addListingPhotos(carId, files)
    }
    Column(Modifier.fillMaxSize().background(colors.pageBackground).padding(horizontal = 20.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        HostScreenHeader("Listing photos", onBack)
        when (val current = state) {
            is UiState.Loading -> CenteredProgress()
            is UiState.Error -> ErrorBlock(current.message) { viewModel.loadListingPhotos(carId) }
            is UiState.Success -> {
                // Photos with no position sort after every positioned one, so a stored order is
                // kept and unplaced photos go to the end.
                val photos = current.data.data.sortedBy { it.position ?: Int.MAX_VALUE }
                // Without a max from the server the limit is 10, e.g. "3 of 10 photos".
                val max = current.data.meta?.max ?: 10
                Text("${photos.size} of $max photos. The first photo is the cover.", color = colors.mutedText, style = MaterialTheme.typography.bodyMedium)
                // The button is disabled once the count reaches the limit.
                GradientPillButton("Add photos", Modifier.fillMaxWidth(), enabled = photos.size < max) { pick.launch("image/*") }
                if (photos.isEmpty()) {
                    Box(Modifier.fillMaxWidth().height(180.dp).background(colors.brandLight, RoundedCornerShape(20.dp)), contentAlignment = Alignment.Center) {
                        Text("No photos yet.", color = colors.mutedText)
                    }
                }
                LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(bottom = 16.dp)) {
                    itemsIndexed(photos, key = { _, photo -> photo.id }) { index, photo ->
                        Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = colors.cardBackground)) {
                            AsyncImage(
                                model = photo.url,
                                contentDescription = "Listing photo ${index + 1}",
                                modifier = Modifier.fillMaxWidth().height(180.dp).clip(RoundedCornerShape(20.dp)).background(colors.brandLight),
                                contentScale = ContentScale.Crop,
                            )
                            Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                                // The first photo after sorting is labelled Cover, matching the
                                // text above. The others are numbered from 2.
                                Text(if (index == 0) "Cover" else "Photo ${index + 1}", color = colors.brandNavy, fontWeight = FontWeight.SemiBold)
                                Spacer(Modifier.weight(1f))
                                // Removal is by photo id, not by list index, so it still targets
                                // the right photo after the list reorders.
                                TextButton(onClick = { viewModel.removeListingPhoto(carId, photo.id) }) { Text("Remove", color = Danger) }
                            }
                        }
                    }
                }
            }
        }
    }
}
