/*
 * Shows and edits the signed-in user's profile. GuestProfileScreen collects the view model's me
 * flow and seeds one MutableState per form field from the saved profile. It passes those same
 * state holders into GuestProfileCardContent, which renders the inputs and, on save, sends the
 * trimmed values to viewModel.upsertProfile. A photo chosen with the system content picker is
 * copied on the IO dispatcher into the cache directory and kept in avatarFileState until save. The
 * summary card and the form read that shared state, so a picked photo previews at once, and every
 * holder resets when a new saved profile object arrives.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalrenor.app.core.network.MobileMeDto
import com.dalrenor.app.core.network.preferredFullName
import com.dalrenor.app.ui.viewmodel.AppViewModel

import java.io.File

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage
import com.dalrenor.app.core.network.preferredAvatarRaw
import com.dalrenor.app.core.network.preferredPhone
import com.dalrenor.app.ui.reference.AndroidReferenceData
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Renders the editable form over state owned by GuestProfileScreen; it only writes to those
 * holders and reads them on save, so the caller decides when they are reset. Saving is skipped
 * when userId is blank, so with no loaded account the button does nothing.
 */
@Composable
private fun ColumnScope.GuestProfileCardContent(
    avatarFileState: MutableState<File?>,
    firstNameState: MutableState<String>,
    lastNameState: MutableState<String>,
    phoneState: MutableState<String>,
    regionState: MutableState<String>,
    cityState: MutableState<String>,
    regionOptions: List<String>,
    cityOptions: List<String>,
    meState: State<MobileMeDto?>,
    userId: String,
    viewModel: AppViewModel,
    textFieldColors: TextFieldColors
) {
    // The padding sits inside the card, and the 12.dp spacing separates the name row, phone,
    // region, city and button.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Both name fields take weight(1f), so they split the row's width equally after the
            // 10.dp gap.
            OutlinedTextField(
                value = firstNameState.value,
                onValueChange = { firstNameState.value = it },
                modifier = Modifier.weight(1f),
                label = { Text("First name") },
                shape = RoundedCornerShape(16.dp),
                colors = textFieldColors
            )
            OutlinedTextField(
                value = lastNameState.value,
                onValueChange = { lastNameState.value = it },
                modifier = Modifier.weight(1f),
                label = { Text("Last name") },
                shape = RoundedCornerShape(16.dp),
                colors = textFieldColors
            )
        }
        OutlinedTextField(
            value = phoneState.value,
            onValueChange = { phoneState.value = it },
            label = { Text("Phone number (e.g. +23200000000)") },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = textFieldColors
        )
        // The region value typed here feeds back into the screen's regionState, which decides the
        // city options passed in on the next recomposition.
        SelectionTextField(label = "Region", value = regionState.value, options = regionOptions, onValueChange = { regionState.value = it }, true)
        SelectionTextField(label = "City", value = cityState.value, options = cityOptions, onValueChange = { cityState.value = it }, true)
        // Worked name example: first " Ana " and last "" trim to "Ana" and "", the blank one is
        // dropped, and the full name is "Ana"; with both blank it becomes the preferred full name,
        // else the e-mail, else an empty string.
        GradientPillButton(
            label = "Save profile",
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                val safeFirst = firstNameState.value.trim()
                val safeLast = lastNameState.value.trim()
                // Fall back to the account's preferred name or e-mail when no name was typed
                val generatedFullName = listOf(safeFirst, safeLast)
                    .filter { it.isNotBlank() }
                    .joinToString(" ")
                    .ifBlank { meState.value.preferredFullName() ?: meState.value?.user?.email.orEmpty() }
                if (userId.isNotBlank()) {
                    // Every text field is sent trimmed, and avatarFile is null when no new photo
                    // was picked in this session.
                    viewModel.upsertProfile(
                        userId = userId,
                        firstName = safeFirst,
                        lastName = safeLast,
                        fullName = generatedFullName,
                        city = cityState.value.trim(),
                        region = regionState.value.trim(),
                        phone = phoneState.value.trim(),
                        avatarFile = avatarFileState.value
                    )
                }
            }
        )
    }
}

/**
 * The signed-in user's profile: the saved values on top, then the form. A photo picked with the
 * system picker is copied to a cache file and uploaded when the profile is saved.
 */
@Composable
fun GuestProfileScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val colors = LocalDalrenorColors.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // collectAsState recomposes the screen whenever the view model publishes a new me value, which
    // also renews profile and so the remembered field states below.
    val meState = viewModel.me.collectAsState()
    val me = meState.value
    val profile = me?.profile
    // Keyed on the saved profile, so the reload after a save shows what was stored.
    val avatarFileState = remember(profile) { mutableStateOf<File?>(null) }
    // With no profile yet, each field starts as an empty string rather than null.
    val firstNameState = remember(profile) { mutableStateOf(profile?.first_name.orEmpty()) }
    val lastNameState = remember(profile) { mutableStateOf(profile?.last_name.orEmpty()) }
    val phoneState = remember(profile) { mutableStateOf(profile?.phone.orEmpty()) }
    val regionState = remember(profile) { mutableStateOf(profile?.region.orEmpty()) }
    val cityState = remember(profile) { mutableStateOf(profile?.city.orEmpty()) }
    // A null uri means the picker was dismissed, and the current selection is then left untouched.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch {
            // Any failure while copying, including the !! on a null input stream, is caught by
            // runCatching and stores null, which clears an earlier pick.
            avatarFileState.value = withContext(Dispatchers.IO) {
                runCatching {
                    // The millisecond timestamp gives each pick its own cache file name instead of
                    // overwriting the last one.
                    File(context.cacheDir, "avatar-${System.currentTimeMillis()}.jpg").also { file ->
                        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                    }
                }.getOrNull()
            }
        }
    }
    RenterPage("Edit profile", onBack) {
        item {
            RenterCard {
                Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    // The same fallback order as the save path, so the header shows the preferred
                    // name, then the e-mail, then nothing.
                    val name = me.preferredFullName() ?: me?.user?.email.orEmpty()
                    // The initial letter is drawn first and the image is stacked over it in the
                    // same 64.dp circle, so the letter stays visible wherever no image is drawn.
                    Box(modifier = Modifier.size(64.dp).clip(RoundedCornerShape(32.dp)).background(colors.brandLight), contentAlignment = Alignment.Center) {
                        Text(name.take(1).uppercase(), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black, color = colors.brandBlue)
                        // A freshly picked local file takes precedence over the saved avatar,
                        // which gives a preview before saving.
                        AsyncImage(model = avatarFileState.value ?: me.preferredAvatarRaw(), contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                    }
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text(name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = colors.brandNavy)
                        // Lines for e-mail and phone are shown only when those values are
                        // non-null.
                        me?.user?.email?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = colors.mutedText) }
                        preferredPhone(me)?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = colors.mutedText) }
                        // Worked example: city "Bo" and region "Southern" give "Bo, Southern"; a
                        // blank or null part is dropped, and when both are missing no line is
                        // shown.
                        listOfNotNull(profile?.city, profile?.region).filter { it.isNotBlank() }.joinToString(", ").takeIf { it.isNotBlank() }?.let {
                            Text(it, style = MaterialTheme.typography.bodySmall, color = colors.mutedText)
                        }
                    }
                }
                // The label returns to "Change photo" once a new profile arrives, because
                // avatarFileState is re-created with it.
                SecondaryPillButton(
                    text = if (avatarFileState.value == null) "Change photo" else "New photo selected",
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp).fillMaxWidth(),
                ) { picker.launch("image/*") }
            }
        }
        item {
            Card(
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
                border = BorderStroke(1.dp, colors.border),
            ) {
                // The six states are passed positionally, and their order must match
                // GuestProfileCardContent's first six parameters.
                GuestProfileCardContent(
                    avatarFileState, firstNameState, lastNameState, phoneState, regionState, cityState,
                    regionOptions = AndroidReferenceData.regionsIncluding(profile?.region),
                    cityOptions = AndroidReferenceData.citiesFor(regionState.value, profile?.city),
                    meState = meState,
                    userId = me?.user?.id.orEmpty(),
                    viewModel = viewModel,
                    textFieldColors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = colors.brandBlue,
                        unfocusedBorderColor = colors.border,
                        focusedContainerColor = colors.fieldBackground,
                        unfocusedContainerColor = colors.fieldBackground,
                    ),
                )
            }
        }
    }
}
