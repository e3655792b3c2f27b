/*
 * Draws a 20 dp outlined Tune icon described as "Filters" and tinted with colors.brandBlue, as a
 * composable body that the composer calls with its changed flags. Each call records source
 * information, then either emits the icon between optional trace events or skips the whole group.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.DalrenorColors

internal class FilterIconContent(private val colors: DalrenorColors) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C3249@138488L254:AppScreens.kt#blw7j2")
        // The body is skipped only when the low two bits of changed equal 2 and the composer is
        // skipping. For example, changed = 2 while skipping goes to skipToGroupEnd, while changed
        // = 0 always draws the icon.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1677818143, changed, -1, "com.dalrenor.app.ui.screens.ExploreTab.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppScreens.kt:3249)")
            }
            (@Composable { Icon(
                Icons.Outlined.Tune,
                "Filters",
                Modifier.size(20.dp),
                colors.brandBlue,
            ) } as (Composer, Int) -> Unit)(
                composer,
                0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
