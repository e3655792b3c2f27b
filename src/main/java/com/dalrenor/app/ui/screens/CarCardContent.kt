/*
 * Renders the body of a car listing card as a padded column with a title line, a location line and
 * a row pairing the daily price with a pill showing the saves count. Missing fields fall back to
 * joined parts or zero.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.ui.theme.LocalDalrenorColors

@Composable
internal fun CarCardContent(car: CarDto, scope: ColumnScope) = with(scope) {
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // A null or blank title falls back to brand and model joined by a space, skipping nulls;
        // brand "Kia" with no model gives "Kia".
        Text((car.title ?: "").ifBlank {
            listOfNotNull(car.brand, car.model).joinToString(" ")
        }, color = LocalDalrenorColors.current.brandNavy, fontWeight = FontWeight.Bold)
        // Absent parts are dropped with their separator, so city alone shows without a trailing
        // comma.
        Text(listOfNotNull(car.city, car.region).joinToString(", "), color = LocalDalrenorColors.current.mutedText)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // toInt truncates, so 249.9 shows "GH₵249 / day".
            Text("GH₵${(car.daily_price ?: 0.0).toInt()} / day", color = LocalDalrenorColors.current.brandBlue, fontWeight = FontWeight.Bold)
            Spacer(Modifier.weight(1f))
            // A 999.dp corner radius exceeds half the height, giving fully rounded ends.
            Surface(shape = RoundedCornerShape(999.dp), color = LocalDalrenorColors.current.fieldBackground) {
                Text("${(car.favorites_count ?: 0.0).toInt()} saves", Modifier.padding(horizontal = 12.dp, vertical = 8.dp), color = LocalDalrenorColors.current.brandNavy, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
