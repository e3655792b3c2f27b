/*
 * Renders the pending-payment panel inside the caller's column, using state that the caller owns
 * and passes in. It reads the checkout from pendingCheckout to show its reference. Its button sets
 * awaitingPaymentReturn, clears paymentMessage and then opens the checkout URL outside the app.
 * The caller must only compose this while pendingCheckout holds a value, because both reads use !!
 * and throw a NullPointerException on null.
 */
package com.dalrenor.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenor.app.core.network.PaystackInitDto
import com.dalrenor.app.ui.theme.LocalDalrenorColors

// Checkout step card content shown while a started payment has not been completed yet.
internal class BookingPaymentPending(
    private val awaitingPaymentReturn: MutableState<Boolean>,
    private val paymentMessage: MutableState<String?>,
    private val context: Context,
    private val pendingCheckout: State<PaystackInitDto?>,
) {
    @Composable
    operator fun invoke(it: ColumnScope) = with(it) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("Payment pending", color = LocalDalrenorColors.current.brandNavy, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Text(
                    "Complete the payment in the secure checkout sheet. We'll detect completion automatically when you return.",
                    color = LocalDalrenorColors.current.mutedText,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // This reads State during composition, so the reference line recomposes whenever
                // pendingCheckout changes.
                InfoLine("Reference", pendingCheckout.value!!.reference)
                GradientPillButton(
                    "Open checkout",
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The flag is set before leaving the app, so it is already true when the user
                    // comes back, and clearing the message removes any earlier result text.
                    awaitingPaymentReturn.value = true
                    paymentMessage.value = null
                    // The checkout is read again at click time instead of being captured at
                    // composition, so the URL comes from the latest value.
                    val checkout = pendingCheckout.value!!
                    // Prefer the payment URL and fall back to the authorization URL.
                    openExternalUrl(context, checkout.payment_url ?: checkout.authorization_url)
                }
            }
        }
}
