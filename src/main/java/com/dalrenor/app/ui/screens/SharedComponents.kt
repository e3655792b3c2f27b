/*
 * Provides the small building blocks the screens share: two pill buttons, a picker field with a
 * dropdown, a label-and-value line, a tappable action row and a status badge. Each one reads the
 * current palette from LocalDalrenorColors, so it follows whichever palette DalrenorTheme
 * provides. The only state held here is the picker's open flag. Values and choices come in as
 * parameters and go back out through callbacks.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.BrandNavy
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.theme.Success
import com.dalrenor.app.ui.theme.Warning

/** An outlined pill for secondary actions; a selected one is filled with the brand's light tint. */
@Composable
internal fun SecondaryPillButton(text: String, modifier: Modifier = Modifier, selected: Boolean = false, onClick: () -> Unit) {
    val colors = LocalDalrenorColors.current
    // RoundedCornerShape(50) is a percentage, so each corner is half the height and the button
    // reads as a pill.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.outlinedButtonColors(containerColor = if (selected) colors.brandLight else Color.Transparent),
        border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) colors.brandBlue else colors.border),
    ) {
        // The text stays brand blue in both states; only the weight, fill and border mark the
        // selected pill.
        Text(text, color = colors.brandBlue, fontWeight = if (selected) FontWeight.Bold else FontWeight.SemiBold)
    }
}

/** The main call to action: a pill filled with the brand gradient. */
@Composable
internal fun GradientPillButton(label: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    val colors = LocalDalrenorColors.current
    // The container is transparent so that the gradient drawn by the inner Box shows through; when
    // disabled, the Button falls back to the border colour.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.heightIn(min = 52.dp),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, disabledContainerColor = colors.border),
        contentPadding = ButtonDefaults.ContentPadding,
    ) {
        // The background depends on enabled: blue to navy from left to right, or a flat fill made
        // of two equal border-colour stops, because background takes a Brush in both cases.
        Box(
            modifier = Modifier.fillMaxWidth().background(
                if (enabled) Brush.horizontalGradient(listOf(colors.brandBlue, BrandNavy)) else Brush.linearGradient(listOf(colors.border, colors.border)),
                RoundedCornerShape(50),
            ).padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(label, color = Color.White, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * A field that picks one of options from a menu. When searchable, typing filters the menu and the
 * typed text is kept as the value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SelectionTextField(
    label: String,
    value: String,
    options: List<String>,
    onValueChange: (String) -> Unit,
    searchable: Boolean = false,
    modifier: Modifier = Modifier,
) {
    var expanded by remember { mutableStateOf(false) }
    // Filtering is by substring, ignoring case and surrounding spaces. With the options Red, Green
    // and Grey, a value of ' gr' shows Green and Grey. A non-searchable field always lists every
    // option.
    val shown = if (searchable && value.isNotBlank()) options.filter { it.contains(value.trim(), ignoreCase = true) } else options
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }, modifier = modifier.fillMaxWidth()) {
        // Typing is forwarded only when the field is searchable, and it reopens the menu, which a
        // pick or a dismissal may have closed. The anchor type matches editability, so a
        // searchable field takes focus and the keyboard while a read-only one opens the menu on
        // tap.
        OutlinedTextField(
            value = value,
            onValueChange = { if (searchable) onValueChange(it).also { expanded = true } },
            readOnly = !searchable,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            shape = RoundedCornerShape(16.dp),
            singleLine = true,
            modifier = Modifier.fillMaxWidth().menuAnchor(if (searchable) MenuAnchorType.PrimaryEditable else MenuAnchorType.PrimaryNotEditable),
        )
        // The menu is hidden when no option matches, even while expanded stays true, so it
        // reappears as soon as the text matches again.
        ExposedDropdownMenu(expanded = expanded && shown.isNotEmpty(), onDismissRequest = { expanded = false }) {
            // Picking an option sets the value to that option's full text and closes the menu.
            shown.forEach { option ->
                DropdownMenuItem(text = { Text(option) }, onClick = {
                    onValueChange(option)
                    expanded = false
                })
            }
        }
    }
}

/** A label on the left and its value on the right. */
@Composable
internal fun InfoLine(label: String, value: String) {
    // SpaceBetween puts the label at the start and the value at the end of the full width.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = LocalDalrenorColors.current.mutedText, style = MaterialTheme.typography.bodyMedium)
        Text(value, color = LocalDalrenorColors.current.brandNavy, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
    }
}

/** A tappable row with an icon, a label and a chevron. */
@Composable
internal fun ActionRow(label: String, icon: ImageVector, onClick: () -> Unit) {
    val colors = LocalDalrenorColors.current
    // Padding comes after clickable, so the whole padded row responds to taps, not just its
    // content.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Both icons are decorative and have no content description; the label alone carries the
        // meaning for accessibility.
        Icon(icon, contentDescription = null, tint = colors.brandBlue)
        // The label's weight takes all spare width, which keeps the chevron at the end.
        Text(label, modifier = Modifier.weight(1f), color = colors.brandNavy, style = MaterialTheme.typography.bodyLarge)
        Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null, tint = colors.mutedText)
    }
}

/** A status word on a tinted pill: green when approved, amber otherwise. */
@Composable
internal fun StatusBadge(status: String) {
    // Only the word approved, in any case, is green; any other word, an empty one included, is
    // amber.
    val tint = if (status.equals("approved", ignoreCase = true)) Success else Warning
    // The first letter is capitalised and the rest kept as given; the pill behind the word is the
    // same tint at 14 percent opacity.
    Text(
        status.replaceFirstChar { it.uppercase() },
        modifier = Modifier.background(tint.copy(alpha = 0.14f), RoundedCornerShape(50)).padding(horizontal = 10.dp, vertical = 4.dp),
        color = tint,
        style = MaterialTheme.typography.labelMedium,
        fontWeight = FontWeight.Bold,
    )
}
