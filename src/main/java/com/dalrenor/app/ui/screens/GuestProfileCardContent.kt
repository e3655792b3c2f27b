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

/**
 * Every field writes straight into caller-owned state, so values survive recomposition and the
 * caller can prefill them. Nothing is validated here; checks are left to upsertProfile.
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
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The two weight(1f) fields split the row width evenly after the 10.dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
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
        // The hint only shows a format. The input is saved as typed, trimmed, with no checks.
        OutlinedTextField(
            value = phoneState.value,
            onValueChange = { phoneState.value = it },
            label = { Text("Phone number (e.g. +23200000000)") },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = textFieldColors
        )
        SelectionTextField(label = "Region", value = regionState.value, options = regionOptions, onValueChange = { regionState.value = it }, true)
        SelectionTextField(label = "City", value = cityState.value, options = cityOptions, onValueChange = { cityState.value = it }, true)
        // Names are trimmed only when saving; the fields keep what was typed. For " Ada " and "",
        // fullName is "Ada". When both are blank, fullName falls back to the preferred name, then
        // to the e-mail, and is "" if neither exists.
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
                    // Runs only when userId is non-blank. Otherwise the click saves nothing and
                    // gives no feedback. A null avatarFile is passed on as is.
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
