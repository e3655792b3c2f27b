/*
 * Runs the car page and the checkout, both fed by viewModel.carDetail. Each screen reloads it for
 * its car id and shows content only once the loaded car's id matches. The car page keeps trip
 * choices in local MutableState and hands them to the floating bar, from which the checkout is
 * reached. BookingCheckout seeds its state from the stored booking draft, reprices with TripPrice
 * as fields change, and starts payment through the view model, with the hosted page opened outside
 * the app. Payment is verified when the callback link arrives, or on resume while a return is
 * awaited. A flag lets only one verification run at a time.
 */
package com.dalrenor.app.ui.screens

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import coil.compose.AsyncImage
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.ui.components.ErrorBlock
import com.dalrenor.app.ui.components.SectionHeader
import com.dalrenor.app.ui.navigation.NavRoutes
import com.dalrenor.app.ui.reference.AndroidReferenceData
import com.dalrenor.app.ui.state.UiState
import com.dalrenor.app.ui.theme.BrandNavy
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel
import java.time.LocalDate
import kotlin.math.roundToInt

/** A car's page: photos, details, host, the trip section and the bar that books it. */
@Composable
fun CarDetailScreen(viewModel: AppViewModel, carId: String, onNavigate: (String) -> Unit, onBack: () -> Unit, modifier: Modifier = Modifier) {
    // carDetail is shared with the checkout, so it may still hold another car when this screen
    // opens.
    val state by viewModel.carDetail.collectAsState()
    // Reloads whenever carId changes. This call passes no countView, unlike the checkout, which
    // passes false.
    LaunchedEffect(carId) { viewModel.loadCar(carId) }
    Box(modifier = modifier.background(LocalDalrenorColors.current.pageBackground)) {
        // A loaded car with a different id is treated as still loading, so an old car is never
        // shown. Retry from the error calls loadCar again.
        when (val current = state) {
            is UiState.Success -> if (current.data.id == carId) CarDetailContent(viewModel, current.data, onNavigate) else LoadingBox()
            is UiState.Error -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { ErrorBlock(current.message) { viewModel.loadCar(carId) } }
            UiState.Loading -> LoadingBox()
        }
        // Drawn after the content in the Box, so the back button sits above the photos, the
        // spinner and the error.
        IconButton(onClick = onBack, modifier = Modifier.padding(12.dp).background(Color.White.copy(alpha = 0.9f), CircleShape)) {
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Back", tint = BrandNavy)
        }
    }
}

@Composable
private fun LoadingBox() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = LocalDalrenorColors.current.brandBlue) }
}

@Composable
private fun CarDetailContent(viewModel: AppViewModel, car: CarDto, onNavigate: (String) -> Unit) {
    val colors = LocalDalrenorColors.current
    val context = LocalContext.current
    val favoriteIds by viewModel.favoriteIds.collectAsState()
    val isAuthenticated = viewModel.isAuthenticated.collectAsState()
    // Keyed on the whole car object, so a reload with new blocked_dates rebuilds the blocks.
    val blockedBookingDates = remember(car) { mutableStateOf(car.blockedBookingDates()) }
    val isLoadingBookingAvailability = remember { mutableStateOf(false) }
    val availabilityMessage = remember(car.id) { mutableStateOf<String?>(null) }
    val selectedQuickDuration = remember(car.id) { mutableStateOf(0) }
    // The dates are keyed on the blocks too. When the blocks change, the dates reset to the first
    // bookable day and the day after, dropping any earlier choice.
    val startDate = remember(car.id, blockedBookingDates.value) { mutableStateOf(firstBookableStartDate(blockedBookingDates.value)) }
    // The end reads startDate only when it is created. Later start changes do not move it.
    val endDate = remember(car.id, blockedBookingDates.value) { mutableStateOf(startDate.value.plusDays(1)) }
    val tripUseRegion = remember(car.id) { mutableStateOf(car.region ?: AndroidReferenceData.defaultRegion) }
    val tripUseCity = remember(car.id) { mutableStateOf(car.city.orEmpty()) }
    val tripUseAddress = remember(car.id) { mutableStateOf("") }
    // A car without a region is never outside it. The comparison ignores case.
    val outsideListingRegion = car.region != null && !tripUseRegion.value.equals(car.region, ignoreCase = true)
    // Delivery is passed as false, so the page's figures never include the delivery fee.
    val price = TripPrice(car, startDate.value, endDate.value, false, outsideListingRegion)
    val carTitle = car.displayTitle()
    // Photos without a position go last and photos without a url are dropped. With none left,
    // image_url is used alone, and with no image either the placeholder shows.
    val photos = car.car_photos.orEmpty().sortedBy { it.position ?: Int.MAX_VALUE }.mapNotNull { it.url }.ifEmpty { listOfNotNull(car.image_url) }
    // The host card below appears only when an owner id is found in either field.
    val ownerId = car.owner_id ?: car.owner?.id
    // The bar starts hidden with its target visible, so it animates in on first composition
    // instead of appearing at once.
    val barState = remember { MutableTransitionState(false).apply { targetState = true } }
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 120.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            item {
                if (photos.isEmpty()) {
                    Box(Modifier.fillMaxWidth().height(240.dp).background(colors.brandLight), contentAlignment = Alignment.Center) {
                        Icon(Icons.Outlined.DirectionsCar, contentDescription = null, tint = colors.brandBlue, modifier = Modifier.size(64.dp))
                    }
                } else {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // A lone photo is drawn wider, 420 dp instead of 320 dp.
                        items(photos) { url ->
                            AsyncImage(
                                model = url,
                                contentDescription = carTitle,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.width(if (photos.size == 1) 420.dp else 320.dp).height(240.dp).background(colors.brandLight),
                            )
                        }
                    }
                }
            }
            item {
                DetailSectionCard(Modifier.padding(horizontal = 16.dp)) {
                    // The first ten characters of created_at are parsed as an ISO date. A missing
                    // value, which fails the non-null assertion, or an unparsable one is caught by
                    // runCatching and shows "recently".
                    with(
                        DetailSectionCardContent(
                            car, runCatching { LocalDate.parse(car.created_at!!.take(10)).toDisplayDate() }.getOrDefault("recently"), carTitle,
                            car.rating ?: 0.0, car.review_count ?: 0, context, favoriteIds, viewModel,
                        ),
                    ) { invoke() }
                }
            }
            if (ownerId != null) {
                item {
                    // The whole card is clickable and opens the host's public profile by owner id.
                    DetailSectionCard(Modifier.padding(horizontal = 16.dp).clickable { onNavigate(NavRoutes.hostPublicProfile(ownerId)) }) {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            val name = car.owner?.full_name ?: "Your host"
                            Box(Modifier.size(48.dp).background(colors.brandLight, CircleShape), contentAlignment = Alignment.Center) {
                                // The avatar shows the first letter of the name, uppercased, so
                                // the fallback "Your host" shows Y.
                                Text(name.take(1).uppercase(), color = colors.brandBlue, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                            }
                            Column(Modifier.weight(1f)) {
                                Text("Hosted by $name", color = colors.brandNavy, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                                Text("View host profile", color = colors.mutedText, style = MaterialTheme.typography.bodyMedium)
                            }
                            Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null, tint = colors.mutedText)
                        }
                    }
                }
            }
            item {
                Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    SectionHeader("About this car")
                    DetailSectionCard {
                        // A blank description is skipped, and each spec line appears only when its
                        // field is present.
                        car.description?.takeIf { it.isNotBlank() }?.let { Text(it, color = colors.brandNavy, style = MaterialTheme.typography.bodyLarge) }
                        car.year?.let { InfoLine("Year", it.toString()) }
                        car.transmission?.let { InfoLine("Transmission", it) }
                        car.fuel_type?.let { InfoLine("Fuel", it) }
                        car.seats?.let { InfoLine("Seats", it.toString()) }
                    }
                }
            }
            item {
                Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The returned function is invoked with this item's scope as receiver. The
                    // outside-Accra flag is true when the chosen region differs from
                    // defaultRegion, ignoring case.
                    CarDetailScreenSectionsLambda(
                        car, blockedBookingDates, selectedQuickDuration, startDate, endDate, AndroidReferenceData.regionsIncluding(tripUseRegion.value),
                        tripUseRegion, AndroidReferenceData.citiesFor(tripUseRegion.value, tripUseCity.value), tripUseCity, tripUseAddress,
                        outsideListingRegion, price.outsideRegionFee, !tripUseRegion.value.equals(AndroidReferenceData.defaultRegion, ignoreCase = true),
                        price.days, price.subtotal, price.insuranceFee, price.deliveryFee, price.outsideSurcharge, price.depositAmount,
                        { onNavigate("protection") }, isLoadingBookingAvailability, availabilityMessage,
                    )(this@item)
                }
            }
        }
        AnimatedVisibility(
            visibleState = barState,
            enter = fadeIn() + slideInVertically { it },
            modifier = Modifier.align(Alignment.BottomCenter),
        ) {
            // Gets the rounded daily rate and the same state objects as the trip card, so the bar
            // acts on whatever is on screen when tapped. It is invoked with the AnimatedVisibility
            // scope.
            CarDetailScreenFloatingBarLambda(
                (car.daily_price ?: 0.0).roundToInt(), viewModel, car, startDate, endDate, tripUseRegion, tripUseCity, tripUseAddress,
                isAuthenticated, onNavigate,
            )(this)
        }
    }
}

/**
 * The checkout: trip mode, dates, trip area, delivery details, the summary and price, then the
 * hosted Paystack checkout. Its callback link brings the renter back here to verify the payment.
 */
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
    val state by viewModel.carDetail.collectAsState()
    val pendingCheckout = viewModel.pendingCheckout.collectAsState()
    // Starts true, so the date rows stay disabled until the fresh load finishes.
    val isLoadingBookingAvailability = remember { mutableStateOf(true) }
    val paymentMessage = remember { mutableStateOf<String?>(null) }
    val awaitingPaymentReturn = remember { mutableStateOf(false) }
    val verifying = remember { mutableStateOf(false) }
    // verifying lets only one verification run at a time, since the callback effect and the resume
    // event can both fire. Clearing awaitingPaymentReturn stops later resumes from verifying
    // again. On success onOpenTrips is called. The trailing callback resets verifying and shows
    // the text it receives.
    val verify = { reference: String ->
        if (!verifying.value) {
            verifying.value = true
            awaitingPaymentReturn.value = false
            viewModel.verifyBookingPayment(reference, onPaid = onOpenTrips) {
                verifying.value = false
                paymentMessage.value = it
            }
        }
    }
    // The availability is read again, so the dates chosen on the car's page meet its latest blocks.
    LaunchedEffect(carId) {
        // join waits for the load to finish before the flag drops. countView = false is passed,
        // unlike the car page.
        viewModel.loadCar(carId, countView = false).join()
        isLoadingBookingAvailability.value = false
    }
    LaunchedEffect(pendingPaystackCallbackUri) {
        // Does nothing until a callback link is pending.
        val link = pendingPaystackCallbackUri ?: return@LaunchedEffect
        // The link is reported as consumed before verifying. A later null value ends this effect
        // at once. The reference comes from the link's query parameter, else from the pending
        // checkout. With neither, nothing is verified.
        onPaystackCallbackConsumed()
        (Uri.parse(link).getQueryParameter("reference") ?: pendingCheckout.value?.reference)?.let(verify)
    }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // Coming back from the browser resumes this screen. Verification starts only while
        // awaitingPaymentReturn is set and a pending reference exists.
        if (awaitingPaymentReturn.value) pendingCheckout.value?.reference?.let(verify)
    }
    val colors = LocalDalrenorColors.current
    Column(modifier = Modifier.fillMaxSize().background(colors.pageBackground)) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Back", tint = colors.brandNavy) }
            Text("Checkout", color = colors.brandNavy, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }
        when (val current = state) {
            is UiState.Success -> if (current.data.id == carId) {
                // As on the car page, checkout waits until the loaded car matches carId.
                BookingCheckout(viewModel, current.data, isLoadingBookingAvailability, paymentMessage, awaitingPaymentReturn, onConversationClick)
            } else {
                LoadingBox()
            }
            is UiState.Error -> ErrorBlock(current.message) { viewModel.loadCar(carId, countView = false) }
            UiState.Loading -> LoadingBox()
        }
    }
}

@Composable
private fun BookingCheckout(
    viewModel: AppViewModel,
    car: CarDto,
    isLoadingBookingAvailability: MutableState<Boolean>,
    paymentMessage: MutableState<String?>,
    awaitingPaymentReturn: MutableState<Boolean>,
    onConversationClick: (String) -> Unit,
) {
    val colors = LocalDalrenorColors.current
    val context = LocalContext.current
    val me = viewModel.me.collectAsState()
    val pendingCheckout = viewModel.pendingCheckout.collectAsState()
    // The draft is read once per car id and used only if it is for this car. Otherwise the dates
    // and location fall back to defaults.
    val draft = remember(car.id) { viewModel.bookingDraft.value?.takeIf { it.carId == car.id } }
    val deliveryAvailable = car.delivery_available == true
    val blockedBookingDates = remember(car.id) { mutableStateOf(car.blockedBookingDates()) }
    // The blocks refresh when the car object changes, such as after BookingScreen's reload. The
    // dates are keyed on car.id only, so they are kept.
    LaunchedEffect(car) { blockedBookingDates.value = car.blockedBookingDates() }
    // Start and end come from the draft, else from the first bookable day and the day after.
    val startDate = remember(car.id) { mutableStateOf(draft?.startDate ?: firstBookableStartDate(blockedBookingDates.value)) }
    val endDate = remember(car.id) { mutableStateOf(draft?.endDate ?: startDate.value.plusDays(1)) }
    // Nullable here: null means no quick duration is chosen, and the shared helper accepts it
    // through its in Int parameter.
    val selectedQuickDuration = remember(car.id) { mutableStateOf<Int?>(null) }
    // When delivery is offered, the mode starts null and the renter must choose. Otherwise it is
    // fixed to pickup.
    val tripMode = remember(car.id) { mutableStateOf(if (deliveryAvailable) null else CheckoutTripMode.PICKUP) }
    // Region falls back from the draft to the car's region to defaultRegion. City and address fall
    // back the same way, down to empty.
    val region = remember(car.id) { mutableStateOf(draft?.region ?: car.region ?: AndroidReferenceData.defaultRegion) }
    val city = remember(car.id) { mutableStateOf(draft?.city ?: car.city.orEmpty()) }
    val address = remember(car.id) { mutableStateOf(draft?.address.orEmpty()) }
    // The delivery fields start empty on every visit, since the draft does not carry them.
    val deliveryAddress = remember(car.id) { mutableStateOf("") }
    val deliveryTime = remember(car.id) { mutableStateOf("") }
    val contactPhone = remember(car.id) { mutableStateOf("") }
    val deliveryNotes = remember(car.id) { mutableStateOf("") }
    // Not keyed on the car. It disables the pay button until onReady or onError runs.
    val isSubmitting = remember { mutableStateOf(false) }
    // Same rule as the car page: never outside when the car has no region, and case is ignored.
    val outsideListingRegion = car.region != null && !region.value.equals(car.region, ignoreCase = true)
    val mode = tripMode.value
    // Unlike the car page, the delivery fee enters the total here, but only while delivery is the
    // chosen mode.
    val price = TripPrice(car, startDate.value, endDate.value, mode == CheckoutTripMode.DELIVERY, outsideListingRegion)
    // No service fee is added to the host's prices.
    val platformFee = 0
    // With platformFee at 0, totalAmount equals price.total. Example: 453 + 20 + 30 delivery =
    // 503.
    val totalAmount = price.total + platformFee
    Column(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            DetailSectionCard {
                TripModeStepContent(deliveryAvailable, tripMode, paymentMessage, price.deliveryFee, contactPhone, me)
            }
            DetailSectionCard {
                // Both helpers return functions that are invoked with the card's ColumnScope.
                BookingTripHeader(price.days)(this)
                BookingDatesStepContent(blockedBookingDates, selectedQuickDuration, startDate, endDate, paymentMessage, isLoadingBookingAvailability)(this)
            }
            DetailSectionCard {
                CheckoutSectionHeader("Trip area", "Where will you use the car?", "Trips outside the listing region carry the host's outside-region fee.")
                // The hint interpolates car.region directly. outsideListingRegion is true only
                // when the region is non-null, so the text never shows null.
                BookingLocationFieldsContent(
                    AndroidReferenceData.regionsIncluding(region.value), region, AndroidReferenceData.citiesFor(region.value, city.value), city, address,
                    outsideListingRegion,
                    if (outsideListingRegion) "Outside ${car.region}: GHS ${price.outsideRegionFee} is added." else "Within the listing region: no extra fee.",
                )
            }
            // Delivery details are asked for only in delivery mode.
            if (mode == CheckoutTripMode.DELIVERY) {
                DetailSectionCard { BookingDeliveryDetailsContent(deliveryAddress, deliveryTime, contactPhone, deliveryNotes, price.deliveryFee) }
            }
            // The summary, trip details and price appear only after a mode is chosen, because the
            // mode decides the delivery lines and the total.
            if (mode != null) {
                DetailSectionCard {
                    BookingSummaryContent(car.coverUrl(), car.displayTitle(), price.days, mode, startDate, endDate, address, city)
                }
                DetailSectionCard {
                    BookingTripSummaryContent(mode, address, city, deliveryAddress, deliveryTime, contactPhone, deliveryNotes)
                }
                DetailSectionCard {
                    CheckoutPriceBreakdown(
                        price.days, price.subtotal, price.insuranceFee, platformFee, mode, price.deliveryFee, outsideListingRegion,
                        price.outsideSurcharge, price.depositAmount, totalAmount,
                    )
                }
            }
            if (pendingCheckout.value != null) {
                // Shown while the view model holds a pending checkout. The section gets
                // awaitingPaymentReturn, which the resume effect in BookingScreen reads.
                DetailSectionCard { BookingPaymentPending(awaitingPaymentReturn, paymentMessage, context, pendingCheckout)(this) }
            }
            // Messages from quick durations, payment start and verification share this one line.
            // Each new message replaces the last.
            paymentMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium) }
            // The host is reached by car id, and the conversation opens through
            // onConversationClick.
            SecondaryPillButton("Message the host", Modifier.fillMaxWidth()) { viewModel.messageHost(car.id, onConversationClick) }
            Spacer(Modifier.height(8.dp))
        }
        Surface(color = colors.cardBackground, shadowElevation = 12.dp, shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Box(Modifier.weight(1f)) { CheckoutTotalContent(totalAmount) }
                Button(
                    onClick = {
                        if (mode == null) {
                            // Paying without a mode only sets this message; nothing is sent.
                            paymentMessage.value = "Choose pickup or delivery before paying."
                        } else {
                            // isSubmitting is set first, so the button is disabled and a second
                            // tap cannot start another payment while this one is pending.
                            isSubmitting.value = true
                            paymentMessage.value = null
                            val delivery = mode == CheckoutTripMode.DELIVERY
                            // City and address are trimmed, while the region comes from the picker
                            // as is. mode.name.lowercase() sends pickup or delivery. Pickup sends
                            // the four delivery fields as empty strings, whatever was typed.
                            viewModel.startBookingPayment(
                                AppViewModel.BookingDraft(car.id, startDate.value, endDate.value, region.value, city.value.trim(), address.value.trim()),
                                mode.name.lowercase(),
                                if (delivery) deliveryAddress.value.trim() else "",
                                if (delivery) deliveryTime.value.trim() else "",
                                if (delivery) contactPhone.value.trim() else "",
                                if (delivery) deliveryNotes.value.trim() else "",
                                onReady = { isSubmitting.value = false },
                                onError = {
                                    isSubmitting.value = false
                                    paymentMessage.value = it
                                },
                            )
                        }
                    },
                    enabled = !isSubmitting.value,
                    modifier = Modifier.width(170.dp).height(56.dp).clip(RoundedCornerShape(18.dp)),
                    shape = RoundedCornerShape(18.dp),
                    contentPadding = PaddingValues(0.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, disabledContainerColor = Color.Transparent),
                ) {
                    // The Button's container is transparent, so its look comes from this content,
                    // given brand blue and navy. The label reads Starting… while submitting.
                    CheckoutBottomBarButtonLambda(listOf(colors.brandBlue, BrandNavy), isSubmitting.value, if (isSubmitting.value) "Starting…" else "Pay now")(this)
                }
            }
        }
    }
}
