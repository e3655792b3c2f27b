/*
 * Renders a multi-line outlined text field bound to a caller-owned string state, so each keystroke
 * writes straight back into that state and the field recomposes with the new text.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.BecomeHostExperienceItem(experience: MutableState<String>) {
    // The box starts at three visible lines and grows with wrapped text up to six, after which it
    // scrolls; the typed length itself is not limited.
    OutlinedTextField(
        value = experience.value,
        onValueChange = { experience.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Your experience (years hosting, rooms hosted, etc.)") },
        singleLine = false,
        maxLines = 6,
        minLines = 3,
        shape = RoundedCornerShape(12.dp)
    )
}
