/*
 * Builds the create-and-edit form for a host's car listing out of titled step cards and submits it
 * through saveListing. HostCarEditorScreen keeps every field and flag as saveable state named by
 * its field name. It fills them once from the loaded CarDto or, for a new car, from a JSON draft
 * in SharedPreferences, and rewrites that draft whenever a value changes. The title follows brand,
 * model and year through generatedListingTitle until the host writes a different one, which
 * titleOverridden records. Picked photos are cached as PendingListingUpload files that the grid
 * reorders and removes, and those files travel with the HostCarRequest built when the button is
 * pressed.
 */
package com.dalrenor.app.ui.screens

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.core.network.HostCarRequest
import com.dalrenor.app.ui.components.ErrorBlock
import com.dalrenor.app.ui.reference.AndroidReferenceData
import com.dalrenor.app.ui.state.UiState
import com.dalrenor.app.ui.theme.Danger
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.time.LocalDate
import kotlin.math.roundToInt

/** Where the car editor keeps its drafts, one per listing ("draft_new" for a car not yet listed). */
internal const val LISTING_DRAFTS = "listing_drafts"
/**
 * Cap on pending photos: addPicked accepts only as many new picks as keep the total at or below
 * this number.
 */
private const val MAX_LISTING_PHOTOS = 10
/**
 * Each name serves as the saveable key suffix, the draft JSON key and a listingValues key all at
 * once. A name that is missing or misspelt in any of these leaves that field unfilled.
 */
private val listingTextFields = listOf(
    "title", "brand", "model", "year", "car_type", "transmission", "fuel_type", "seats", "description", "daily_price", "insurance_fee",
    "deposit_amount", "delivery_fee", "outside_region_fee", "region", "city", "cancellation_policy",
)
/**
 * Flags are stored in drafts and in listingValues as the strings "true" or "false" and are read
 * back with toBoolean.
 */
private val listingFlags = listOf("instant_book", "delivery_available", "air_conditioning")
/**
 * These are starting values for fresh saveable state only. A loaded draft or car overwrites them
 * for every key it carries, and text fields not named here start empty.
 */
private val listingDefaults = mapOf(
    "car_type" to "Sedan", "transmission" to "Automatic", "fuel_type" to "Petrol", "seats" to "5",
    "region" to AndroidReferenceData.defaultRegion, "city" to "Accra", "cancellation_policy" to "Flexible",
)
private val cancellationOptions = listOf("Flexible", "Moderate", "Strict")

/** A photo picked for a listing not yet saved; it is uploaded when the listing is. */
data class PendingListingUpload(val file: File, val id: String = file.name)

/**
 * Removes every entry with that id (which defaults to the file name) and clears the editor notice.
 */
internal fun removePendingUpload(pendingUploads: MutableState<List<PendingListingUpload>>, editorNotice: MutableState<String?>, id: String) {
    pendingUploads.value = pendingUploads.value.filterNot { it.id == id }
    editorNotice.value = null
}

/** The list with one item moved from one index to another; out-of-range indexes change nothing. */
internal fun <T> List<T>.moveItem(fromIndex: Int, toIndex: Int): List<T> =
    if (fromIndex !in indices || toIndex !in indices) this else toMutableList().apply { add(toIndex, removeAt(fromIndex)) }

/**
 * Trims each part and drops blank ones before joining with spaces. For example, " Toyota", "" and
 * "2020" give "Toyota 2020", and all-blank parts give an empty string.
 */
internal fun generatedListingTitle(brand: String, model: String, year: String): String =
    listOf(brand, model, year).map { it.trim() }.filter { it.isNotEmpty() }.joinToString(" ")

/**
 * After the host edits the title: a cleared title returns to the generated one; any other text is a
 * custom title unless it is the generated one.
 */
internal fun updateTitleOverrideState(
    brand: MutableState<String>,
    model: MutableState<String>,
    year: MutableState<String>,
    titleOverridden: MutableState<Boolean>,
    lastAutoTitle: MutableState<String>,
    title: MutableState<String>,
    value: String,
) {
    val generated = generatedListingTitle(brand.value, model.value, year.value)
    // Refreshed on every edit, so it always matches the current brand, model and year even when
    // the title is custom.
    lastAutoTitle.value = generated
    if (value.isBlank()) {
        titleOverridden.value = false
        // Clearing the field puts the generated title back, which is itself empty when brand,
        // model and year are all blank.
        title.value = generated
    } else {
        // Only the trimmed text is compared, so "Toyota Corolla 2020 " against a generated "Toyota
        // Corolla 2020" stays not overridden. This function never writes a non-blank value into
        // title.
        titleOverridden.value = value.trim() != generated
    }
}

/** A usual daily price range in GHS for the car type. */
private fun pricingSuggestion(carType: String): Pair<Int, Int> = when (carType) {
    "SUV" -> 450 to 700
    "Hatchback" -> 200 to 300
    "Pickup" -> 500 to 750
    "Luxury" -> 900 to 1500
    "Van" -> 550 to 800
    else -> 250 to 400
}

/**
 * Truncates toward zero for display: 450.75 gives "450", and null gives "".
 */
private fun Double?.digits(): String = this?.toInt()?.toString().orEmpty()

/**
 * Keys mirror listingTextFields and listingFlags. Null seats become "5", a null policy becomes
 * "Flexible", and null flags become "false". There is no "photos" key, so an edited car starts
 * with no pending uploads.
 */
private fun CarDto.listingValues(): Map<String, String> = mapOf(
    "title" to title.orEmpty(), "brand" to brand.orEmpty(), "model" to model.orEmpty(), "year" to year?.toString().orEmpty(),
    "car_type" to car_type.orEmpty(), "transmission" to transmission.orEmpty(), "fuel_type" to fuel_type.orEmpty(),
    "seats" to (seats ?: 5).toString(), "description" to description.orEmpty(), "daily_price" to daily_price.digits(),
    "insurance_fee" to insurance_fee.digits(), "deposit_amount" to deposit_amount.digits(), "delivery_fee" to delivery_fee.digits(),
    "outside_region_fee" to outside_region_fee.digits(), "region" to region.orEmpty(), "city" to city.orEmpty(),
    "cancellation_policy" to (cancellation_policy ?: "Flexible"), "instant_book" to (instant_book == true).toString(),
    "delivery_available" to (delivery_available == true).toString(), "air_conditioning" to (air_conditioning == true).toString(),
)

/**
 * A null text makes text!! throw inside runCatching. A missing draft, malformed JSON or any
 * non-primitive value therefore all give an empty map, and the whole draft is ignored. String
 * values come back without quotes.
 */
private fun readDraft(text: String?): Map<String, String> =
    runCatching { Json.parseToJsonElement(text!!).jsonObject.mapValues { it.value.jsonPrimitive.content } }.getOrDefault(emptyMap())

/** A titled card holding one step of the listing editor. */
@Composable
internal fun HostListingStepCard(title: String?, content: @Composable ColumnScope.() -> Unit) {
    val colors = LocalDalrenorColors.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        border = BorderStroke(1.dp, colors.border),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // A null title omits the heading and leaves only the content in the card.
            title?.let { Text(it, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = colors.brandNavy) }
            content()
        }
    }
}

/** A field's label with an info button that explains it in a dialog. */
@Composable
internal fun FieldLabelWithInfo(label: String, tooltipTitle: String, tooltipBody: String) {
    val colors = LocalDalrenorColors.current
    // Plain remember, so an open dialog is not restored after the activity is recreated.
    var open by remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = colors.brandNavy, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
        IconButton(onClick = { open = true }, modifier = Modifier.size(36.dp)) {
            Icon(Icons.Outlined.Info, contentDescription = "About $tooltipTitle", tint = colors.mutedText)
        }
    }
    if (open) {
        AlertDialog(
            onDismissRequest = { open = false },
            confirmButton = { TextButton(onClick = { open = false }) { Text("Got it") } },
            title = { Text(tooltipTitle) },
            text = { Text(tooltipBody) },
        )
    }
}

/**
 * The info button appears only when both infoTitle and infoText are given. The weighted label box
 * takes the spare width, so the switch sits at the row's end.
 */
@Composable
internal fun HostToggleRow(label: String, checked: Boolean, infoTitle: String? = null, infoText: String? = null, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) {
            if (infoTitle != null && infoText != null) {
                FieldLabelWithInfo(label, infoTitle, infoText)
            } else {
                Text(label, color = LocalDalrenorColors.current.brandNavy, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            }
        }
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** Seats from 2 to 8. */
@Composable
internal fun HostSeatsStepper(value: Int, onValueChange: (Int) -> Unit) {
    val colors = LocalDalrenorColors.current
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text("Seats", Modifier.weight(1f), color = colors.brandNavy, fontWeight = FontWeight.SemiBold)
        // The disabled buttons and the coercion together keep an in-range value within 2..8. A
        // value already outside, such as 10, is shown as is and can only step down.
        OutlinedButton(onClick = { onValueChange((value - 1).coerceAtLeast(2)) }, enabled = value > 2) { Text("-") }
        Text("$value", Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = colors.brandNavy)
        OutlinedButton(onClick = { onValueChange((value + 1).coerceAtMost(8)) }, enabled = value < 8) { Text("+") }
    }
}

/**
 * The text goes to onValueChange unfiltered. The Number keyboard type only chooses which keyboard
 * appears, so callers receive whatever is entered.
 */
@Composable
internal fun HostHeroPriceField(value: String, onValueChange: (String) -> Unit, suggestionText: String) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Daily price (GHS)") },
            prefix = { Text("GH₵ ") },
            textStyle = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
        )
        Text(suggestionText, color = LocalDalrenorColors.current.mutedText, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Picked photos three to a row; a long press drags one to another place, the × removes it. */
@Composable
internal fun HostPendingUploadGrid(items: List<PendingListingUpload>, onRemove: (PendingListingUpload) -> Unit, onMove: (Int, Int) -> Unit) {
    val colors = LocalDalrenorColors.current
    // These hold the index of the photo being dragged (or null), its drag distance so far, and the
    // last measured cell size. The size starts at 1×1 so the target sum never divides by zero.
    var dragged by remember { mutableStateOf<Int?>(null) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    var cell by remember { mutableStateOf(IntSize(1, 1)) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        items.chunked(3).forEachIndexed { row, uploads ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                uploads.forEachIndexed { column, upload ->
                    val index = row * 3 + column
                    Box(
                        Modifier.weight(1f).aspectRatio(1f).onSizeChanged { cell = it }.zIndex(if (dragged == index) 1f else 0f)
                            .graphicsLayer { if (dragged == index) { translationX = offset.x; translationY = offset.y } }
                            .pointerInput(upload.id, index, items.size) {
                                detectDragGesturesAfterLongPress(
                                    onDragStart = { dragged = index; offset = Offset.Zero },
                                    onDrag = { change, amount -> change.consume(); offset += amount },
                                    onDragEnd = {
                                        val target = index + (offset.x / cell.width).roundToInt() + 3 * (offset.y / cell.height).roundToInt()
                                        dragged = null
                                        onMove(index, target.coerceIn(0, items.lastIndex))
                                    },
                                    onDragCancel = { dragged = null },
                                )
                            },
                    ) {
                        AsyncImage(
                            model = upload.file,
                            contentDescription = "Picked photo ${index + 1}",
                            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(14.dp)).background(colors.brandLight),
                            contentScale = ContentScale.Crop,
                        )
                        // Only the first item carries the Cover badge, so dragging a photo into
                        // slot 0 moves the badge to it.
                        if (index == 0) {
                            Text(
                                "Cover",
                                Modifier.align(Alignment.BottomStart).padding(6.dp).background(colors.brandBlue, RoundedCornerShape(50)).padding(horizontal = 8.dp, vertical = 2.dp),
                                color = Color.White,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                        IconButton(onClick = { onRemove(upload) }, modifier = Modifier.align(Alignment.TopEnd).size(32.dp)) {
                            Icon(Icons.Outlined.Close, contentDescription = "Remove photo ${index + 1}", tint = Color.White)
                        }
                    }
                }
                // Spacers fill a short last row so its photos keep a third of the width instead of
                // stretching.
                repeat(3 - uploads.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

@Composable
fun HostCarEditorScreen(viewModel: AppViewModel, carId: String?, onBack: () -> Unit, onListPhotos: (String) -> Unit, onAvailability: (String) -> Unit) {
    val colors = LocalDalrenorColors.current
    val context = LocalContext.current
    val isCreate = carId == null
    val drafts = remember { context.getSharedPreferences(LISTING_DRAFTS, Context.MODE_PRIVATE) }
    // Built in both modes, although only a new listing's draft is written below.
    val draftKey = "draft_${carId ?: "new"}"
    val carsState by viewModel.myCarsState.collectAsState()
    val adminCars by viewModel.adminCars.collectAsState()
    // The admin edits any listing, found among the portal's listings.
    val car = listOf(carsState, adminCars).firstNotNullOfOrNull { state -> (state as? UiState.Success)?.data?.firstOrNull { it.id == carId } }
    val catalog = viewModel.carCatalog.collectAsState()
    val locations = remember { mutableStateOf(AndroidReferenceData.districtsByRegion) }
    // Each field gets its own saveable state under the explicit key "listing_<name>", independent
    // of call order.
    val text = listingTextFields.associateWith { name -> rememberSaveable(key = "listing_$name") { mutableStateOf(listingDefaults[name].orEmpty()) } }
    val flags = listingFlags.associateWith { name -> rememberSaveable(key = "listing_$name") { mutableStateOf(false) } }
    val (title, brand, model) = listOf("title", "brand", "model").map(text::getValue)
    val year = text.getValue("year")
    val titleOverridden = rememberSaveable { mutableStateOf(false) }
    val lastAutoTitle = rememberSaveable { mutableStateOf("") }
    val showInsurance = rememberSaveable { mutableStateOf(false) }
    val showDeposit = rememberSaveable { mutableStateOf(false) }
    val showOutsideFee = rememberSaveable { mutableStateOf(false) }
    val pendingUploads = remember { mutableStateOf(emptyList<PendingListingUpload>()) }
    val editorNotice = remember { mutableStateOf<String?>(null) }
    val submitting = remember { mutableStateOf(false) }
    // Saveable so that the one-time fill below does not run again after recreation and overwrite
    // the host's edits.
    var loaded by rememberSaveable { mutableStateOf(false) }
    val generatedTitle = generatedListingTitle(brand.value, model.value, year.value)

    LaunchedEffect(Unit) {
        viewModel.loadCarCatalog()
        // Runs once per entry: the catalog always reloads, and the host's cars reload only when
        // editing and not already loaded.
        if (!isCreate && carsState !is UiState.Success) viewModel.loadMyCars()
    }
    // The form starts once from the saved car, or for a new car from its draft.
    LaunchedEffect(car) {
        if (loaded) return@LaunchedEffect
        // While editing and the car is not yet found, the effect returns without setting loaded
        // and runs again when car changes. A new listing reads its draft, which is empty when none
        // is stored, leaving the defaults in place.
        val values = if (isCreate) readDraft(drafts.getString(draftKey, null)) else car?.listingValues() ?: return@LaunchedEffect
        values.forEach { (name, value) ->
            text[name]?.value = value
            flags[name]?.value = value.toBoolean()
        }
        // Recomputed from the loaded values. For example, the title "My Corolla" with Toyota
        // Corolla 2020 counts as overridden, while a blank title does not.
        titleOverridden.value = title.value.isNotBlank() && title.value != generatedListingTitle(brand.value, model.value, year.value)
        // Draft photos are stored as newline-separated file paths, and blank lines are skipped.
        pendingUploads.value = values["photos"].orEmpty().lines().filter { it.isNotBlank() }.map { PendingListingUpload(File(it)) }
        // A draft's photo whose cached file is gone cannot be uploaded any more.
        pendingUploads.value.filterNot { it.file.exists() }.map { it.id }.forEach(RemovePendingUploadReference(pendingUploads, editorNotice))
        loaded = true
    }
    LaunchedEffect(generatedTitle, loaded) {
        // Also keyed on loaded, so the title starts following brand, model and year only after the
        // fill, and never replaces a title the host made custom.
        if (loaded && !titleOverridden.value) title.value = generatedTitle
        lastAutoTitle.value = generatedTitle
    }
    // Rebuilt on every recomposition, but LaunchedEffect compares keys by equality. The save below
    // therefore reruns only when a value, flag or photo path actually changes.
    val draft = text.mapValues { it.value.value } + flags.mapValues { it.value.value.toString() } +
        ("photos" to pendingUploads.value.joinToString("\n") { it.file.path })
    LaunchedEffect(draft) {
        // Writes only for a new listing, only after the fill (so defaults never overwrite the
        // stored draft before it is read), and not while submitting.
        if (isCreate && loaded && !submitting.value) {
            drafts.edit().putString(draftKey, JsonObject(draft.mapValues { JsonPrimitive(it.value) }).toString()).apply()
        }
    }

    val addPicked: (List<android.net.Uri>) -> Unit = { uris ->
        val room = MAX_LISTING_PHOTOS - pendingUploads.value.size
        pendingUploads.value += uris.take(room).mapNotNull { context.cachePickedFile(it, "listing") }.map { PendingListingUpload(it) }
        editorNotice.value = null
    }
    // Both pickers share addPicked, so both obey the same photo cap.
    val pickPhotos = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents(), addPicked)
    val pickFiles = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), addPicked)
    // Rebuilt only when viewModel or onBack change. The states and preferences passed in are the
    // same objects across recompositions.
    val onResult = remember(viewModel, onBack) {
        ListingSubmissionResultLambda(viewModel, onBack, submitting, editorNotice, pendingUploads, drafts, draftKey)
    }

    Column(
        Modifier.fillMaxSize().background(colors.pageBackground).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        HostScreenHeader(if (isCreate) "List a new car" else "Edit listing", onBack)
        // When editing, no part of the form shows until the car is found. The screen shows an
        // error with retry, a not-found note once the host's cars have loaded, or otherwise a
        // spinner, and return@Column skips the rest.
        if (!isCreate && car == null) {
            val failed = carsState as? UiState.Error
            if (failed != null) {
                ErrorBlock(failed.message) { viewModel.loadMyCars() }
            } else if (carsState is UiState.Success) {
                Text("This listing could not be found among your cars.", color = colors.mutedText)
            } else {
                Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            }
            return@Column
        }
        val maxYear = LocalDate.now().year + 1
        HostListingStepCard("Listing") {
            // An empty generated title shows the placeholder "Brand Model Year". Brands come
            // sorted from the catalog keys, and models come from the catalog entry for the current
            // brand.
            HostListingStepCardContent(
                title, brand, model, year, titleOverridden, lastAutoTitle, generatedTitle.ifBlank { "Brand Model Year" },
                withCurrentOption(catalog.value.keys.sorted(), brand.value), catalog,
                withCurrentOption(catalog.value[brand.value].orEmpty().sorted(), model.value),
                (maxYear downTo 1990).map { it.toString() }, 1990, maxYear,
            )
        }
        HostListingStepCard("Car details") {
            HostCarEditorStepContent(
                AndroidReferenceData.carTypes, text.getValue("car_type"), AndroidReferenceData.transmissions, text.getValue("transmission"),
                AndroidReferenceData.fuels, text.getValue("fuel_type"), text.getValue("seats"), text.getValue("description"),
            )
        }
        val region = text.getValue("region")
        val city = text.getValue("city")
        HostListingStepCard("Location") {
            HostLocationStepContent(region, city, locations, AndroidReferenceData.regionsIncluding(region.value), AndroidReferenceData.citiesFor(region.value, city.value))
        }
        HostListingStepCard("Pricing and add-ons") {
            // The suggestion follows the current car type: for example, "SUV" gives 450 to 700,
            // and an unlisted type gives 250 to 400.
            HostAddOnsContent(
                text.getValue("daily_price"), pricingSuggestion(text.getValue("car_type").value), text.getValue("insurance_fee"), showInsurance,
                text.getValue("deposit_amount"), showDeposit,
            ).run { invoke() }
            HostCarEditorStepContent(text.getValue("outside_region_fee"), showOutsideFee)(this)
        }
        val deliveryAvailable = flags.getValue("delivery_available")
        HostListingStepCard("Options") {
            HostCancellationSection(flags.getValue("instant_book"), deliveryAvailable, flags.getValue("air_conditioning"), cancellationOptions, text.getValue("cancellation_policy"))
            // Hiding the fee section keeps delivery_fee's value, and the request below still sends
            // it.
            if (deliveryAvailable.value) HostDeliveryFeeSection(text.getValue("delivery_fee"))
        }
        HostListingStepCard("Photos") {
            HostCarPhotosContent(
                isCreate, MAX_LISTING_PHOTOS, pendingUploads, carId,
                car?.coverUrl(),
                pickPhotos, pickFiles, onListPhotos, editorNotice,
            )
        }
        // Availability needs a saved listing's id, so a new listing has no such step.
        if (carId != null) HostListingStepCard(null) { AvailabilityStepContent(carId, onAvailability) }
        editorNotice.value?.let { Text(it, color = Danger, style = MaterialTheme.typography.bodyMedium) }
        GradientPillButton(
            when {
                submitting.value -> "Saving..."
                isCreate -> "Submit listing"
                else -> "Save changes"
            },
            Modifier.fillMaxWidth(),
            enabled = !submitting.value,
        ) {
            // Blank or non-numeric text becomes null. For example, "450" gives 450.0 and "45o"
            // gives null.
            fun number(name: String) = text.getValue(name).value.toDoubleOrNull()
            // Title and description are trimmed. Unparseable seats fall back to 5, and parsed
            // seats are clamped to 2..8, so "12" gives 8. An unparseable year becomes null.
            val request = HostCarRequest(
                title = title.value.trim(), brand = brand.value, model = model.value, year = year.value.toIntOrNull(),
                car_type = text.getValue("car_type").value, transmission = text.getValue("transmission").value,
                fuel_type = text.getValue("fuel_type").value, seats = text.getValue("seats").value.toIntOrNull()?.coerceIn(2, 8) ?: 5,
                description = text.getValue("description").value.trim(), daily_price = number("daily_price"), insurance_fee = number("insurance_fee"),
                deposit_amount = number("deposit_amount"), delivery_fee = number("delivery_fee"), outside_region_fee = number("outside_region_fee"),
                region = region.value, city = city.value, instant_book = flags.getValue("instant_book").value,
                delivery_available = deliveryAvailable.value, air_conditioning = flags.getValue("air_conditioning").value,
                cancellation_policy = text.getValue("cancellation_policy").value,
            )
            // Set before the call so the button shows "Saving..." and is disabled, and draft
            // writes stop while the request runs.
            submitting.value = true
            editorNotice.value = null
            // Only the cached files go with the request, in grid order, and the outcome is handed
            // to onResult.
            viewModel.saveListing(carId, request, pendingUploads.value.map { it.file }) { onResult(it) }
        }
    }
}
