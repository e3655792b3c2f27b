/*
 * Shared pieces of the car page and the checkout: date rules over a car's blocked days, trip
 * pricing, calendar month layout, and the cards, rows and pills both screens draw. Blocked days
 * come from CarDto.blockedBookingDates. isBookableStartDate and isBookableEndDate turn them into
 * the pickers' canSelectDate checks and the quick-duration check. TripPrice derives every amount
 * from the same car, dates and flags, so both screens show the same figures for the same inputs.
 * The callers hold the state in MutableState objects that these helpers read and write, and
 * BookingRequestAction reads that state to build the draft that checkout picks up.
 */
package com.dalrenor.app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.ui.navigation.NavRoutes
import com.dalrenor.app.ui.theme.DarkDalrenorColors
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.roundToInt

/** How the renter gets the car: at the listing area, or brought by the host. */
internal enum class CheckoutTripMode(val label: String, val subtitle: String) {
    /**
     * BookingCheckout sends name.lowercase(), "pickup" or "delivery", when payment starts, so
     * renaming a constant changes the value sent.
     */
    PICKUP("Pickup", "Meet the host at the listing area."),
    DELIVERY("Delivery", "The host brings the car to your handoff point."),
}

/** A trip can start on any day that is not blocked. */
internal fun isBookableStartDate(candidate: LocalDate, blockedDates: Set<LocalDate>): Boolean = candidate !in blockedDates

/**
 * A trip can end on a later day when none of the days it uses is blocked: the start day up to the
 * day before the end, since the car comes back on the end day.
 */
internal fun isBookableEndDate(candidate: LocalDate, startDate: LocalDate, blockedDates: Set<LocalDate>): Boolean =
    candidate.isAfter(startDate) && generateSequence(startDate) { it.plusDays(1) }.takeWhile { it.isBefore(candidate) }.none { it in blockedDates }

/** The first day from `from` on, within a year, that a trip can start; `from` when there is none. */
internal fun firstBookableStartDate(blockedDates: Set<LocalDate>, from: LocalDate = LocalDate.now()): LocalDate =
    generateSequence(from) { it.plusDays(1) }.take(366).firstOrNull { isBookableStartDate(it, blockedDates) } ?: from

/**
 * Makes the trip last `days` days from its start. When one of those days is blocked, the dates and
 * the chosen duration stay as they were and the message says why.
 */
internal fun bookingScreenApplyQuickTripDuration(
    startDate: MutableState<LocalDate>,
    blockedBookingDates: MutableState<Set<LocalDate>>,
    selectedQuickDuration: MutableState<in Int>,
    paymentMessage: MutableState<String?>,
    endDate: MutableState<LocalDate>,
    days: Int,
) {
    // The end is the start plus days: a 2-day trip from day D ends on D+2 and uses D and D+1.
    val end = startDate.value.plusDays(days.toLong())
    // isBookableEndDate checks each day from the start up to the day before the end. With a block
    // on D+3, 2 days passes and 5 days fails, since 5 days uses D to D+4. On failure only the
    // message changes, so the dates and the highlighted pill stay as they were.
    if (!isBookableEndDate(end, startDate.value, blockedBookingDates.value)) {
        paymentMessage.value = "The car is not available for $days days from ${startDate.value.toDisplayDate()}."
        return
    }
    // The parameter is MutableState<in Int>, so both the car page's MutableState<Int> and the
    // checkout's MutableState<Int?> fit.
    selectedQuickDuration.value = days
    endDate.value = end
    // Clears an earlier refusal once a duration applies.
    paymentMessage.value = null
}

/** Where the car will be used: the address and city given, or "Not provided". */
internal fun bookingResolvedTripAddress(address: String, city: String): String =
    listOf(address.trim(), city.trim()).filter { it.isNotBlank() }.joinToString(", ").ifBlank { "Not provided" }

/** The car's blocked days; entries that are not ISO dates are skipped. */
internal fun CarDto.blockedBookingDates(): Set<LocalDate> =
    blocked_dates.orEmpty().mapNotNull { runCatching { LocalDate.parse(it.trim()) }.getOrNull() }.toSet()

/** The car's cover: its first photo, else its image. */
internal fun CarDto.coverUrl(): String? = car_photos?.minByOrNull { it.position ?: Int.MAX_VALUE }?.url ?: image_url

/** The car's title, else its brand, model and year. */
internal fun CarDto.displayTitle(): String =
    title?.takeIf { it.isNotBlank() } ?: listOfNotNull(brand, model, year?.toString()).joinToString(" ").ifBlank { "Car" }

/**
 * The formats are fixed to English, so month names don't follow the device language. The "d"
 * pattern has no zero padding.
 */
private val displayDateFormat = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)
private val monthTitleFormat = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)
/**
 * Monday comes first, matching bookingCalendarMonths, whose leading blanks count from DayOfWeek
 * value 1 for Monday.
 */
private val weekdayLabels = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")

/** e.g. "5 Dec 2026". */
internal fun LocalDate.toDisplayDate(): String = format(displayDateFormat)

/**
 * The price of a trip in whole GHS as the hold charges it: the daily rate for each day, insurance,
 * delivery when chosen and the outside-region fee when the trip leaves the listing region. The
 * deposit is shown beside it and is not part of the total.
 */
internal class TripPrice(car: CarDto, startDate: LocalDate, endDate: LocalDate, delivery: Boolean, outsideListingRegion: Boolean) {
    // DAYS.between counts nights, so D to D+3 is 3 days. An end on or before the start gives 0
    // rather than a negative count.
    val days = ChronoUnit.DAYS.between(startDate, endDate).toInt().coerceAtLeast(0)
    // The daily rate is rounded before multiplying: 150.6 rounds to 151, and 151 times 3 days is
    // 453. Missing amounts count as 0.
    val subtotal = (car.daily_price ?: 0.0).roundToInt() * days
    // Each fee is rounded on its own, so the total is a sum of whole numbers. For example,
    // insurance of 20.4 becomes 20.
    val insuranceFee = (car.insurance_fee ?: 0.0).roundToInt()
    val deliveryFee = (car.delivery_fee ?: 0.0).roundToInt()
    val outsideRegionFee = (car.outside_region_fee ?: 0.0).roundToInt()
    // outsideRegionFee is the host's figure, kept for display. Only outsideSurcharge enters the
    // total.
    val outsideSurcharge = if (outsideListingRegion) outsideRegionFee else 0
    val depositAmount = (car.deposit_amount ?: 0.0).roundToInt()
    // Example: 453 + 20 insurance + 30 delivery when chosen + 0 outside fee = 503. Delivery counts
    // only when the delivery flag is set.
    val total = subtotal + insuranceFee + (if (delivery) deliveryFee else 0) + outsideSurcharge
}

/** Opens a web page, such as the hosted checkout, in the browser. */
internal fun openExternalUrl(context: Context, url: String) {
    // ACTION_VIEW hands the URL to whatever app handles it. Nothing comes back to this code, so
    // the checkout learns the result from the callback link or when the screen resumes.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Shares the car's title, price and link through the system share sheet. */
internal fun shareCar(context: Context, carTitle: String, car: CarDto) {
    // The price is rounded as in TripPrice, and a car with no city reads "Ghana". The link uses
    // the dalrenor scheme with the car id.
    val text = "$carTitle, GHS ${(car.daily_price ?: 0.0).roundToInt()} a day in ${car.city ?: "Ghana"}: dalrenor://car/${car.id}"
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, carTitle).putExtra(Intent.EXTRA_TEXT, text)
    // createChooser shows the picker every time, even when the user has a default share target.
    context.startActivity(Intent.createChooser(send, "Share $carTitle"))
}

/** One month of the availability calendar: its title and its weeks, Monday first, null around the month's days. */
internal data class BookingCalendarMonthUi(val title: String, val weeks: List<List<LocalDate?>>)

/** `count` months from the one holding `from`. */
internal fun bookingCalendarMonths(from: LocalDate, count: Int = 6): List<BookingCalendarMonthUi> = (0 until count).map { offset ->
    val month = YearMonth.from(from).plusMonths(offset.toLong())
    /**
     * Leading blanks put day 1 under its weekday: a month starting on a Wednesday (value 3) gets 2
     * nulls first.
     */
    val days = List<LocalDate?>(month.atDay(1).dayOfWeek.value - 1) { null } + (1..month.lengthOfMonth()).map(month::atDay)
    /**
     * Trailing blanks fill the last week. The outer % 7 gives 0 instead of 7 when the cells
     * already make whole weeks, as with a 28-day February starting on a Monday. A 31-day month
     * starting on a Tuesday has 32 cells, gets 3 trailing nulls and makes 5 weeks.
     */
    BookingCalendarMonthUi(month.format(monthTitleFormat), (days + List((7 - days.size % 7) % 7) { null }).chunked(7))
}

/** A calendar day's number: struck through when blocked, faded when it cannot be picked. */
@Composable
internal fun AvailabilityDayContent(date: LocalDate, isSelected: Boolean, disabled: Boolean, canSelect: Boolean, darkMode: Boolean) {
    val colors = LocalDalrenorColors.current
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The strike-through follows disabled alone, apart from the colour, so a blocked day can
        // be both struck through and faded.
        Text(
            date.dayOfMonth.toString(),
            color = when {
                // Selection wins over every other colour rule, so a picked day reads white even if
                // it is also unpickable. Unpickable days are faded in both themes.
                isSelected -> Color.White
                !canSelect -> colors.mutedText.copy(alpha = 0.6f)
                darkMode -> Color.White
                else -> colors.brandNavy
            },
            textDecoration = if (disabled) TextDecoration.LineThrough else null,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** A date field: shows the chosen day and opens the availability calendar to change it. */
@Composable
internal fun DateSelectionRow(
    label: String,
    selectedDate: LocalDate,
    minimumDate: LocalDate,
    blockedDates: Set<LocalDate>,
    isLoading: Boolean,
    selectionRange: ClosedRange<LocalDate>,
    canSelectDate: (LocalDate) -> Boolean,
    onDateSelected: (LocalDate) -> Unit,
) {
    val colors = LocalDalrenorColors.current
    // Dialog visibility is local, so each row opens its own calendar.
    var open by remember { mutableStateOf(false) }
    // Taps are ignored while availability loads, so no date is picked against old blocks.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).border(1.dp, colors.border, RoundedCornerShape(16.dp))
            .clickable(enabled = !isLoading) { open = true }.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Icon(Icons.Outlined.CalendarMonth, contentDescription = null, tint = colors.brandBlue)
        Column(modifier = Modifier.weight(1f)) {
            Text(label, color = colors.mutedText, style = MaterialTheme.typography.labelMedium)
            // While loading, the chosen date is replaced by a checking message.
            Text(
                if (isLoading) "Checking availability…" else selectedDate.toDisplayDate(),
                color = colors.brandNavy,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
    if (open) {
        Dialog(onDismissRequest = { open = false }) {
            Surface(shape = RoundedCornerShape(24.dp), color = colors.cardBackground) {
                // Dark mode is found by comparing the current palette with DarkDalrenorColors. The
                // months start at minimumDate's month, six by default, so later days cannot be
                // reached. The call returns a function that is invoked at once.
                AvailabilityCalendarDialogContent(
                    colors == DarkDalrenorColors, bookingCalendarMonths(minimumDate), label, { open = false }, weekdayLabels,
                    blockedDates, selectedDate, selectionRange, minimumDate, canSelectDate,
                ) {
                    // The chosen day is passed on before the dialog closes.
                    onDateSelected(it)
                    open = false
                }()
            }
        }
    }
}

/** A small rounded label. */
@Composable
internal fun DetailPill(text: String, background: Color, contentColor: Color) {
    Text(
        text,
        modifier = Modifier.background(background, RoundedCornerShape(50)).padding(horizontal = 10.dp, vertical = 5.dp),
        color = contentColor,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelMedium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** A round icon button; label is what it says to screen readers. */
@Composable
internal fun CircularDetailActionButton(icon: ImageVector, label: String, tint: Color = LocalDalrenorColors.current.brandNavy, onClick: () -> Unit) {
    // The default tint and the circle fill are both read from the theme at call time. The 44 dp
    // size sets the touch area.
    IconButton(onClick = onClick, modifier = Modifier.size(44.dp).background(LocalDalrenorColors.current.brandLight, CircleShape)) {
        Icon(icon, contentDescription = label, tint = tint)
    }
}

/** A rounded card holding one section of the car's page or one checkout step. */
@Composable
internal fun DetailSectionCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    val colors = LocalDalrenorColors.current
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        border = BorderStroke(1.dp, colors.border),
    ) {
        // content runs in the inner Column's scope, so callers can use ColumnScope modifiers such
        // as weight.
        Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp), content = content)
    }
}

/** A checkout step's small title, its heading and a hint. */
@Composable
internal fun CheckoutSectionHeader(title: String, heading: String, hint: String) {
    val colors = LocalDalrenorColors.current
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The title is uppercased here, so callers pass it in normal case.
        Text(title.uppercase(), color = colors.brandBlue, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
        Text(heading, color = colors.brandNavy, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Text(hint, color = colors.mutedText, style = MaterialTheme.typography.bodyMedium)
    }
}

/** One choice of trip mode, with what it costs. */
@Composable
internal fun BookingModeOptionCard(title: String, subtitle: String, meta: String, selected: Boolean, onClick: () -> Unit) {
    val colors = LocalDalrenorColors.current
    // The whole row is selectable with the radio role, and the RadioButton has no click of its
    // own. A tap anywhere selects the row, and screen readers meet one radio item. A selected row
    // gets a light fill and a 2 dp brand border; the others get a 1 dp plain border.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp))
            .background(if (selected) colors.brandLight else colors.cardBackground)
            .border(if (selected) 2.dp else 1.dp, if (selected) colors.brandBlue else colors.border, RoundedCornerShape(18.dp))
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        RadioButton(selected = selected, onClick = null)
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, color = colors.brandNavy, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(subtitle, color = colors.mutedText, style = MaterialTheme.typography.bodyMedium)
        }
        Text(meta, color = colors.brandBlue, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
    }
}

/** The only trip mode a listing offers. */
@Composable
internal fun BookingModeSummaryCard(title: String, text: String) {
    val colors = LocalDalrenorColors.current
    Column(
        modifier = Modifier.fillMaxWidth().background(colors.brandLight, RoundedCornerShape(18.dp)).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(title, color = colors.brandNavy, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(text, color = colors.mutedText, style = MaterialTheme.typography.bodyMedium)
    }
}

/** The car page's bottom bar: the daily price and the button that books. */
@Composable
internal fun FloatingBookingBar(pricePerDay: Int, onBook: () -> Unit) {
    val colors = LocalDalrenorColors.current
    // The padding outside the Surface keeps 16 dp between the floating bar and the screen edges.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        shape = RoundedCornerShape(24.dp),
        color = colors.cardBackground,
        shadowElevation = 12.dp,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text("GHS $pricePerDay", color = colors.brandNavy, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.titleLarge)
                Text("per day", color = colors.mutedText, style = MaterialTheme.typography.bodyMedium)
            }
            // The price column and the button take equal halves of the row by weight.
            GradientPillButton("Book now", modifier = Modifier.weight(1f), onClick = onBook)
        }
    }
}

/** The booking bar's action: a guest gets the sign-in prompt; a renter takes the chosen trip to checkout. */
internal class BookingRequestAction(
    private val viewModel: AppViewModel,
    private val car: CarDto,
    private val onBook: (String) -> Unit,
    private val startDate: MutableState<LocalDate>,
    private val endDate: MutableState<LocalDate>,
    private val tripUseRegion: MutableState<String>,
    private val tripUseCity: MutableState<String>,
    private val tripUseAddress: MutableState<String>,
    private val isAuthenticated: State<Boolean>,
) : () -> Unit {
    /**
     * Implementing () -> Unit lets an instance be passed wherever a click handler is expected. The
     * state is read on each tap, not at construction, so it sends the dates and location on screen
     * at that moment.
     */
    override fun invoke() {
        // A guest is sent to authentication with the message and this car's detail route, and
        // nothing else happens: no draft is stored.
        if (!isAuthenticated.value) return viewModel.requireAuthentication("Sign in or sign up to book this car.", NavRoutes.carDetail(car.id))
        // The draft is stored before navigating because BookingCheckout reads bookingDraft once
        // when it first composes for this car id, and falls back to defaults when the ids differ.
        viewModel.setBookingDraft(
            AppViewModel.BookingDraft(car.id, startDate.value, endDate.value, tripUseRegion.value, tripUseCity.value, tripUseAddress.value),
        )
        onBook(NavRoutes.booking(car.id))
    }
}

/** The car page's trip card: dates, quick durations, where the car will be used and what the trip costs. */
@Composable
internal fun CarDetailTripCardContent(
    car: CarDto,
    blockedBookingDates: MutableState<Set<LocalDate>>,
    selectedQuickDuration: MutableState<Int>,
    startDate: MutableState<LocalDate>,
    endDate: MutableState<LocalDate>,
    regionOptions: List<String>,
    tripUseRegion: MutableState<String>,
    cityOptions: List<String>,
    tripUseCity: MutableState<String>,
    tripUseAddress: MutableState<String>,
    outsideListingRegion: Boolean,
    outsideRegionFee: Int,
    outsideAccra: Boolean,
    daysCount: Int,
    subtotal: Int,
    insuranceFee: Int,
    deliveryFee: Int,
    outsideSurcharge: Int,
    depositAmount: Int,
    onOpenProtection: () -> Unit,
    isLoadingBookingAvailability: MutableState<Boolean>,
    availabilityMessage: MutableState<String?>,
) {
    val colors = LocalDalrenorColors.current
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        // Both pickers receive the current trip, start to end, as their selection range.
        val range = startDate.value..endDate.value
        // The start may be any unblocked day from today on. The lambda reads the blocks at check
        // time, so a refreshed set applies at once.
        DateSelectionRow(
            "Start date", startDate.value, LocalDate.now(), blockedBookingDates.value, isLoadingBookingAvailability.value, range,
            { isBookableStartDate(it, blockedBookingDates.value) },
        ) {
            // Picking a date by hand resets the quick duration to 0, which matches none of 2, 5 or
            // 7, so no pill stays highlighted. Picking a start does not move the end.
            selectedQuickDuration.value = 0
            startDate.value = it
        }
        // End choices begin the day after the start. A day passes only when none of the days
        // before it, back to the start, is blocked. The end day itself may be blocked, since the
        // car comes back that day.
        DateSelectionRow(
            "End date", endDate.value, startDate.value.plusDays(1), blockedBookingDates.value, isLoadingBookingAvailability.value, range,
            { isBookableEndDate(it, startDate.value, blockedBookingDates.value) },
        ) {
            selectedQuickDuration.value = 0
            endDate.value = it
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The quick durations are fixed. A pill is highlighted only when its value equals
            // selectedQuickDuration.
            for (days in listOf(2, 5, 7)) {
                SecondaryPillButton("$days days", Modifier.weight(1f), selectedQuickDuration.value == days) {
                    bookingScreenApplyQuickTripDuration(startDate, blockedBookingDates, selectedQuickDuration, availabilityMessage, endDate, days)
                }
            }
        }
        // The message comes from a refused quick duration and is cleared when one applies.
        availabilityMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium) }
        Text("Where will you use the car?", color = colors.brandNavy, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
        // The hint names the listing region, or "the listing region" when the car has none.
        BookingLocationFieldsContent(
            regionOptions, tripUseRegion, cityOptions, tripUseCity, tripUseAddress, outsideListingRegion,
            if (outsideListingRegion) "Outside ${car.region ?: "the listing region"}: GHS $outsideRegionFee is added." else "Within the listing region: no extra fee.",
        )
        // The trip-area line follows the caller's outsideAccra flag, separately from the
        // listing-region fee.
        InfoLine("Trip area", if (outsideAccra) "Outside Greater Accra" else "Greater Accra")
        InfoLine("Daily rate × $daysCount", "GHS $subtotal")
        InfoLine("Insurance", "GHS $insuranceFee")
        // Shown only for cars that offer delivery. A zero fee shows as Free. The fee is listed as
        // an option and is not part of the figures passed in here.
        if (car.delivery_available == true) InfoLine("Delivery, if chosen", if (deliveryFee > 0) "GHS $deliveryFee" else "Free")
        // Shown whenever the trip leaves the listing region, even when the fee is zero, or when a
        // surcharge is present.
        if (outsideListingRegion || outsideSurcharge > 0) InfoLine("Outside region fee", "GHS $outsideSurcharge")
        InfoLine("Deposit", "GHS $depositAmount")
        TextButton(onClick = onOpenProtection) { Text("How trips are protected", color = colors.brandBlue) }
    }
}
