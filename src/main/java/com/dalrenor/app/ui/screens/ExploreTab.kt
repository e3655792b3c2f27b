/*
 * Builds the explore tab of a car search. ExploreTab keeps each search filter in its own saveable
 * MutableState, turns them into query parameters with exploreParams, and asks
 * AppViewModel.loadCars for results. It then draws the carsState flow as a spinner, an error, an
 * empty notice or a list of CarCard items. ExploreFilterSheet writes straight into those same
 * holders through its callbacks and is built from FilterSectionCard and the Filter*Row helpers.
 * withCurrentOption keeps a selected value listed even when the option list lacks it, and
 * RatingText draws the rating badge on each card.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Sort
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.ui.components.ErrorBlock
import com.dalrenor.app.ui.reference.AndroidReferenceData
import com.dalrenor.app.ui.state.UiState
import com.dalrenor.app.ui.theme.Danger
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel
import coil.compose.AsyncImage
import kotlin.math.roundToInt

/** The price filter's ends; at these values the filter is off and no bound is sent. */
internal const val DefaultMinPrice = 50
/**
 * Kept as a Float to match the max price state. exploreParams sends min_price only above 50 and
 * max_price only below 8000, rounded. So min 50 with max 8000f sends two empty strings, while min
 * 120 with max 2500.4f sends "120" and "2500".
 */
internal const val DefaultMaxPrice = 8000f

/** The explore search's query parameters; blank values are left out by the repository. */
internal fun exploreParams(
    sort: MutableState<String>,
    query: MutableState<String>,
    appliedCarType: MutableState<String>,
    selectedBrand: MutableState<String>,
    selectedModel: MutableState<String>,
    appliedRegion: MutableState<String>,
    appliedCity: MutableState<String>,
    appliedMinPrice: MutableState<Int>,
    appliedMaxPrice: MutableState<Float>,
    appliedInstantOnly: MutableState<Boolean>,
    appliedDeliveryOnly: MutableState<Boolean>,
    appliedAcOnly: MutableState<Boolean>,
    appliedTransmission: MutableState<String>,
    appliedFuel: MutableState<String>,
): Map<String, String> = mapOf(
    "q" to query.value.trim(),
    "car_type" to appliedCarType.value,
    "brand" to selectedBrand.value,
    "model" to selectedModel.value,
    "region" to appliedRegion.value,
    "city" to appliedCity.value,
    "transmission" to appliedTransmission.value,
    "fuel_type" to appliedFuel.value,
    "min_price" to appliedMinPrice.value.takeIf { it > DefaultMinPrice }?.toString().orEmpty(),
    "max_price" to appliedMaxPrice.value.takeIf { it < DefaultMaxPrice }?.roundToInt()?.toString().orEmpty(),
    "instant_book" to if (appliedInstantOnly.value) "true" else "",
    "delivery_available" to if (appliedDeliveryOnly.value) "true" else "",
    "air_conditioning" to if (appliedAcOnly.value) "true" else "",
    "sort" to sort.value,
)

/** The options with the current value put first when the list lacks it, so it stays selectable. */
internal fun withCurrentOption(options: List<String>, current: String): List<String> =
    if (current.isBlank() || options.any { it.equals(current, ignoreCase = true) }) options else listOf(current) + options

/** The label of one sort entry. */
internal fun SortOptionText(option: Pair<String, String>): @Composable () -> Unit = { Text(option.first) }

/** "★ 4.8 (12)": a mark, a bold value and a fainter trailing text in one line. */
@Composable
internal fun RatingText(
    mark: String,
    value: String,
    trailing: String,
    trailingAlpha: Float,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: Color? = null,
) {
    // A null color falls back to the theme's brandNavy. The same tint colours the value and,
    // faded, the trailing text.
    val tint = color ?: LocalDalrenorColors.current.brandNavy
    Text(
        buildAnnotatedString {
            // The mark uses a fixed colour that ignores both the theme and the tint. The space
            // after it is added here, so callers pass the bare symbol.
            withStyle(SpanStyle(color = Color(0xFFF5A623))) { append("$mark ") }
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(value) }
            // The trailing part uses the tint at trailingAlpha, with its leading space added here.
            // CarCard passes 0.6f, so "(12)" draws at 60% opacity.
            withStyle(SpanStyle(color = tint.copy(alpha = trailingAlpha))) { append(" $trailing") }
        },
        modifier = modifier,
        style = style,
        color = tint,
    )
}

/** A car's card: a picture band with the rating and save button, then its title, place, price and saves. */
@Composable
internal fun CarCard(car: CarDto, isFavorite: Boolean, onOpen: () -> Unit, onToggleFavorite: () -> Unit, modifier: Modifier = Modifier) {
    val colors = LocalDalrenorColors.current
    // A null or blank title falls back to brand and model joined with a space, skipping nulls. A
    // brand alone gives just the brand, and neither gives an empty title.
    val title = (car.title ?: "").ifBlank { listOfNotNull(car.brand, car.model).joinToString(" ") }
    Card(
        onClick = onOpen,
        modifier = modifier,
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // Box children draw in order, so the cover, then the save button, then the rating badge
        // stack upward within this 150dp band.
        Box(Modifier.fillMaxWidth().height(150.dp).background(colors.brandLight)) {
            val cover = car.coverUrl()
            // Without a cover URL, a faded car icon is centred in the band instead of an image.
            if (cover == null) {
                Icon(Icons.Outlined.DirectionsCar, null, Modifier.align(Alignment.Center).size(48.dp), colors.brandBlue.copy(alpha = 0.4f))
            } else {
                // matchParentSize sizes the image to the Box without feeding into its measurement.
                // The band therefore stays 150dp tall, and Crop trims whatever overflows.
                AsyncImage(model = cover, contentDescription = title, contentScale = ContentScale.Crop, modifier = Modifier.matchParentSize())
            }
            // The button only reports the tap. isFavorite comes from the caller, so the icon, tint
            // and description change once the caller's saved state updates.
            IconButton(onClick = onToggleFavorite, modifier = Modifier.align(Alignment.TopEnd)) {
                Icon(
                    if (isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                    contentDescription = if (isFavorite) "Remove $title from saved" else "Save $title",
                    tint = if (isFavorite) Danger else colors.brandNavy,
                )
            }
            // The badge appears only when rating is non-null. "%.1f" uses the default locale,
            // which may write a comma, and rounds half up, so 4.75 shows as 4.8. A null
            // review_count shows as (0).
            car.rating?.let { rating ->
                RatingText(
                    "★", "%.1f".format(rating), "(${car.review_count ?: 0})", 0.6f, MaterialTheme.typography.labelLarge,
                    Modifier.align(Alignment.BottomStart).padding(10.dp)
                        .background(colors.cardBackground, RoundedCornerShape(50)).padding(horizontal = 10.dp, vertical = 4.dp),
                )
            }
        }
        // this is the Card's ColumnScope, so whatever CarCardContent draws stacks below the
        // picture band.
        CarCardContent(car, this)
    }
}

/** A filter group: a bold title over its rows, on a card. */
@Composable
internal fun FilterSectionCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    val colors = LocalDalrenorColors.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
    ) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = colors.brandNavy)
            // content runs in the Column's scope, so its rows stack under the title within the
            // same padding.
            content()
        }
    }
}

@Composable
internal fun FilterDivider() {
    HorizontalDivider(color = LocalDalrenorColors.current.border)
}

/** A label and its chosen value; tapping opens the options. */
@Composable
internal fun FilterPickerRow(label: String, selected: String, options: List<String>, onSelected: (String) -> Unit) {
    val colors = LocalDalrenorColors.current
    // Each row remembers its own open state, so opening one picker leaves the others closed. The
    // state resets to closed if the row leaves composition.
    var expanded by remember { mutableStateOf(false) }
    // The Box makes the DropdownMenu anchor to this row rather than to the sheet.
    Box {
        Row(
            modifier = Modifier.fillMaxWidth().clickable { expanded = true }.padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(label, modifier = Modifier.weight(1f), color = colors.mutedText)
            // An empty selected string shows no text, leaving only the label and the arrow.
            Text(selected, color = colors.brandNavy, fontWeight = FontWeight.SemiBold)
            Icon(Icons.Outlined.ExpandMore, contentDescription = null, tint = colors.mutedText)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Picking an item closes the menu, then reports the option. Picking the current value
            // again still calls onSelected. An empty options list opens an empty menu.
            options.forEach { option ->
                DropdownMenuItem(text = { Text(option) }, onClick = {
                    expanded = false
                    onSelected(option)
                })
            }
        }
    }
}

@Composable
internal fun FilterToggleRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // toggleable on the whole row flips the value on a tap anywhere in it. It also announces the
    // row as a switch to accessibility services.
    Row(
        Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onCheckedChange).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f), color = LocalDalrenorColors.current.brandNavy)
        // onCheckedChange is null, so the Switch only displays the state and the row's toggleable
        // is the single click handler. Passing a lambda here would add a second, separate target.
        Switch(checked = checked, onCheckedChange = null)
    }
}

/** A value between minus and plus buttons; plus is always on, minus only while canDecrease. */
@Composable
internal fun FilterStepperRow(label: String, value: String, canDecrease: Boolean, onDecrease: () -> Unit, onIncrease: () -> Unit) {
    val colors = LocalDalrenorColors.current
    // The stepper holds no value of its own. It shows value as text and leaves limits to the
    // caller, which disables minus through canDecrease and has no matching limit for plus.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), color = colors.mutedText)
        IconButton(onClick = onDecrease, enabled = canDecrease) { Icon(Icons.Outlined.Remove, "Lower $label") }
        Text(value, color = colors.brandNavy, fontWeight = FontWeight.SemiBold)
        IconButton(onClick = onIncrease) { Icon(Icons.Outlined.Add, "Raise $label") }
    }
}

/**
 * The search filters in a bottom sheet: location, vehicle (makes and models from the catalog),
 * price and options. Every change goes back through its callback; Reset sends the defaults.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExploreFilterSheet(
    brandCatalog: Map<String, List<String>>,
    selectedRegion: String,
    selectedCity: String,
    selectedMake: String,
    selectedModel: String,
    selectedType: String,
    selectedTransmission: String,
    selectedFuel: String,
    minPrice: Int,
    maxPrice: Float,
    instantOnly: Boolean,
    deliveryOnly: Boolean,
    acOnly: Boolean,
    regionOptions: List<String>,
    cityOptions: List<String>,
    typeOptions: List<String>,
    transmissionOptions: List<String>,
    fuelOptions: List<String>,
    onRegionChange: (String) -> Unit,
    onCityChange: (String) -> Unit,
    onMakeChange: (String) -> Unit,
    onModelChange: (String) -> Unit,
    onTypeChange: (String) -> Unit,
    onTransmissionChange: (String) -> Unit,
    onFuelChange: (String) -> Unit,
    onMinPriceChange: (Int) -> Unit,
    onMaxPriceChange: (Float) -> Unit,
    onInstantOnlyChange: (Boolean) -> Unit,
    onDeliveryOnlyChange: (Boolean) -> Unit,
    onAcOnlyChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    onApply: () -> Unit,
) {
    val colors = LocalDalrenorColors.current
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = colors.pageBackground,
    ) {
        // Each section is a separate lazy item, so the long sheet scrolls and off-screen sections
        // are not composed.
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Filters", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = colors.brandNavy)
                    // Reset only calls the change callbacks with blanks, the default prices and
                    // false. It neither closes the sheet nor loads, so results change only when
                    // the sheet is applied or dismissed. In ExploreTab, clearing region and make
                    // also clears city and model.
                    TextButton(onClick = {
                        listOf(onRegionChange, onCityChange, onMakeChange, onModelChange, onTypeChange, onTransmissionChange, onFuelChange).forEach { it("") }
                        onMinPriceChange(DefaultMinPrice)
                        onMaxPriceChange(DefaultMaxPrice)
                        listOf(onInstantOnlyChange, onDeliveryOnlyChange, onAcOnlyChange).forEach { it(false) }
                    }) { Text("Reset") }
                }
            }
            // LocationFilterItem returns a function of the item scope, which is called at once
            // with this LazyItemScope.
            item { LocationFilterItem(selectedRegion, regionOptions, onRegionChange, selectedCity, cityOptions, onCityChange)(this) }
            item {
                VehicleFilterItem(
                    selectedMake, withCurrentOption(listOf("") + brandCatalog.keys, selectedMake), onMakeChange,
                    selectedModel, withCurrentOption(listOf("") + brandCatalog[selectedMake].orEmpty(), selectedModel), onModelChange,
                    selectedType, withCurrentOption(listOf("") + typeOptions, selectedType), onTypeChange,
                    selectedTransmission, transmissionOptions, onTransmissionChange,
                    selectedFuel, fuelOptions, onFuelChange,
                )(this)
            }
            item { PriceFilterItem(minPrice, onMinPriceChange, maxPrice, onMaxPriceChange)(this) }
            item { OptionsFilterItem(instantOnly, onInstantOnlyChange, deliveryOnly, onDeliveryOnlyChange, acOnly, onAcOnlyChange)(this) }
            // Show results calls onApply, which in ExploreTab closes the sheet and loads.
            item { GradientPillButton(label = "Show results", modifier = Modifier.fillMaxWidth(), onClick = onApply) }
        }
    }
}

/** Region options for a filter: "" (any) first, then every region. */
internal fun regionFilterOptions(): List<String> = listOf("") + AndroidReferenceData.regions

/** City options for a filter: "" (any), then the region's districts; none until a region is picked. */
internal fun cityFilterOptions(region: String, city: String): List<String> =
    listOf("") + if (region.isBlank()) withCurrentOption(emptyList(), city) else AndroidReferenceData.citiesFor(region, city)

/**
 * The explore tab: the search field, filters and sort over the car list. A new searchRequest
 * (a search applied from home) starts again from the values it carries.
 */
@Composable
internal fun ExploreTab(
    viewModel: AppViewModel,
    padding: PaddingValues,
    onOpenCar: (String) -> Unit,
    searchRequest: Int,
    initialQuery: String,
    initialCarType: String,
    initialRegion: String,
    initialCity: String,
    initialMake: String,
    initialModel: String,
    initialMinPrice: Int,
    initialMaxPrice: Float,
    initialInstantOnly: Boolean,
    initialTransmission: String,
    initialFuel: String,
    initialDeliveryOnly: Boolean,
    initialAcOnly: Boolean,
) {
    val colors = LocalDalrenorColors.current
    // carsState and favoriteIds are collected as Compose state, so a new emission from either
    // recomposes the tab.
    val carsState by viewModel.carsState.collectAsState()
    val favoriteIds by viewModel.favoriteIds.collectAsState()
    // Each holder is keyed on searchRequest. A new value discards the saved filters and starts
    // again from the initial values, while the same value keeps them across recreation. Each
    // holder is passed on as a MutableState, so exploreParams, the sort menu and the sheet all
    // share it.
    val query = rememberSaveable(searchRequest) { mutableStateOf(initialQuery) }
    val appliedCarType = rememberSaveable(searchRequest) { mutableStateOf(initialCarType) }
    val selectedBrand = rememberSaveable(searchRequest) { mutableStateOf(initialMake) }
    val selectedModel = rememberSaveable(searchRequest) { mutableStateOf(initialModel) }
    val appliedRegion = rememberSaveable(searchRequest) { mutableStateOf(initialRegion) }
    val appliedCity = rememberSaveable(searchRequest) { mutableStateOf(initialCity) }
    val appliedMinPrice = rememberSaveable(searchRequest) { mutableStateOf(initialMinPrice) }
    val appliedMaxPrice = rememberSaveable(searchRequest) { mutableStateOf(initialMaxPrice) }
    val appliedInstantOnly = rememberSaveable(searchRequest) { mutableStateOf(initialInstantOnly) }
    val appliedDeliveryOnly = rememberSaveable(searchRequest) { mutableStateOf(initialDeliveryOnly) }
    val appliedAcOnly = rememberSaveable(searchRequest) { mutableStateOf(initialAcOnly) }
    val appliedTransmission = rememberSaveable(searchRequest) { mutableStateOf(initialTransmission) }
    val appliedFuel = rememberSaveable(searchRequest) { mutableStateOf(initialFuel) }
    // sort has no key, so a chosen sort order survives a new searchRequest while the filters
    // reset.
    val sort = rememberSaveable { mutableStateOf("") }
    // These use plain remember, so after recreation the sort menu and the filter sheet start
    // closed.
    val sortMenuExpanded = remember { mutableStateOf(false) }
    var showFilters by remember { mutableStateOf(false) }
    // load reads each holder's value when it runs, not when it was made, so every caller sends the
    // current filters.
    val load = {
        viewModel.loadCars(exploreParams(sort, query, appliedCarType, selectedBrand, selectedModel, appliedRegion, appliedCity, appliedMinPrice, appliedMaxPrice, appliedInstantOnly, appliedDeliveryOnly, appliedAcOnly, appliedTransmission, appliedFuel))
    }
    // Runs load on first composition and again each time searchRequest changes. The keyed holders
    // above are rebuilt in the same composition, so this load already sends the new initial
    // values.
    LaunchedEffect(searchRequest) { load() }

    Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
        Row(Modifier.padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Typing only updates query. The keyboard's Search action calls load, and the text
            // goes out trimmed as q.
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.weight(1f),
                placeholder = { SearchPlaceholder(colors) },
                leadingIcon = { SearchLeadingIcon(colors) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { load() }),
                singleLine = true,
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = colors.fieldBackground,
                    unfocusedContainerColor = colors.fieldBackground,
                    unfocusedBorderColor = colors.border,
                ),
            )
            // The filter button only sets showFilters, and the sheet below appears on the next
            // composition.
            @Suppress("UNCHECKED_CAST")
            IconButton(onClick = { showFilters = true }, content = FilterIconContent(colors) as @Composable () -> Unit)
        }
        Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // A count exists only for Success, so while loading or on error the label reads
            // "Searching…". Otherwise 1 gives "1 car" and 3 gives "3 cars".
            val count = (carsState as? UiState.Success)?.data?.size
            Text(
                if (count == null) "Searching…" else if (count == 1) "1 car" else "$count cars",
                modifier = Modifier.weight(1f),
                color = colors.mutedText,
                style = MaterialTheme.typography.bodyMedium,
            )
            Box {
                TextButton(onClick = { sortMenuExpanded.value = true }) {
                    Icon(Icons.AutoMirrored.Outlined.Sort, contentDescription = null, modifier = Modifier.size(18.dp))
                    Text(" Sort")
                }
                // SortMenuContent receives sort, viewModel, every filter holder and
                // sortMenuExpanded itself, the same holders that exploreParams and load use.
                @Suppress("UNCHECKED_CAST")
                DropdownMenu(
                    expanded = sortMenuExpanded.value,
                    onDismissRequest = { sortMenuExpanded.value = false },
                    content = SortMenuContent(
                        sort, viewModel, query, appliedCarType, selectedBrand, selectedModel, appliedRegion, appliedCity, appliedMinPrice,
                        appliedMaxPrice, appliedInstantOnly, appliedDeliveryOnly, appliedAcOnly, appliedTransmission, appliedFuel, sortMenuExpanded,
                    ) as @Composable ColumnScope.() -> Unit,
                )
            }
        }
        // Loading shows a spinner. Error shows its message with a retry that reruns load with the
        // current filters. An empty Success shows the no-results notice.
        when (val state = carsState) {
            UiState.Loading -> LoadingRow()
            is UiState.Error -> ErrorBlock(state.message) { load() }
            is UiState.Success -> if (state.data.isEmpty()) {
                EmptyNotice("No cars match your search", "Try another place, fewer filters or a wider price range.")
            } else {
                LazyColumn(contentPadding = PaddingValues(bottom = 16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                    // Items are keyed by car id, so they keep their identity across reloads, and
                    // LazyColumn throws if two cars share an id. A car shows as saved when its id
                    // is in favoriteIds, and the heart updates when that flow emits.
                    items(state.data, key = { it.id }) { car ->
                        CarCard(car, car.id in favoriteIds, OpenCarDetailClick(onOpenCar, car), ToggleFavoriteClick(viewModel, car, favoriteIds), Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }

    // Each callback writes its holder immediately, so changes show in the sheet before any load.
    // Changing region clears city and changing make clears model, so a stale pair is never kept.
    // Dismissing and Show results both hide the sheet and reload, so a swiped-away sheet applies
    // its changes too.
    if (showFilters) {
        ExploreFilterSheet(
            AndroidReferenceData.carModelsByMake, appliedRegion.value, appliedCity.value, selectedBrand.value, selectedModel.value,
            appliedCarType.value, appliedTransmission.value, appliedFuel.value, appliedMinPrice.value, appliedMaxPrice.value,
            appliedInstantOnly.value, appliedDeliveryOnly.value, appliedAcOnly.value,
            regionFilterOptions(), cityFilterOptions(appliedRegion.value, appliedCity.value), AndroidReferenceData.carTypes,
            AndroidReferenceData.transmissions, AndroidReferenceData.fuels,
            onRegionChange = { appliedRegion.value = it; appliedCity.value = "" },
            onCityChange = { appliedCity.value = it },
            onMakeChange = { selectedBrand.value = it; selectedModel.value = "" },
            onModelChange = { selectedModel.value = it },
            onTypeChange = { appliedCarType.value = it },
            onTransmissionChange = { appliedTransmission.value = it },
            onFuelChange = { appliedFuel.value = it },
            onMinPriceChange = { appliedMinPrice.value = it },
            onMaxPriceChange = { appliedMaxPrice.value = it },
            onInstantOnlyChange = { appliedInstantOnly.value = it },
            onDeliveryOnlyChange = { appliedDeliveryOnly.value = it },
            onAcOnlyChange = { appliedAcOnly.value = it },
            onDismiss = { showFilters = false; load() },
            onApply = { showFilters = false; load() },
        )
    }
}

/** A spinner while a list loads. */
@Composable
internal fun LoadingRow() {
    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        // No progress value is passed, so the indicator spins until the caller stops showing it.
        CircularProgressIndicator(color = LocalDalrenorColors.current.brandBlue)
    }
}

/** A centred title and hint for an empty list. */
@Composable
internal fun EmptyNotice(title: String, hint: String) {
    val colors = LocalDalrenorColors.current
    Column(Modifier.fillMaxWidth().padding(vertical = 32.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The title is bold in brandNavy with the muted hint below it. ExploreTab uses this for a
        // search with no results.
        Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = colors.brandNavy)
        Text(hint, style = MaterialTheme.typography.bodyMedium, color = colors.mutedText)
    }
}
