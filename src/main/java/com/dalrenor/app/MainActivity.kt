/*
 * Hosts the Compose UI and turns incoming intents into pending navigation requests. Both onCreate
 * and onNewIntent feed readRequest, which writes the observable pending fields. DalrenorNavApp
 * receives those values and calls the matching consumed callback, which sets them back to null so
 * each request acts once. The analytics consent dialog sits over the navigation until
 * decideConsent records an answer.
 */
package com.dalrenor.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalrenor.app.core.analytics.AnalyticsService
import com.dalrenor.app.ui.navigation.DalrenorNavApp
import com.dalrenor.app.ui.theme.DalrenorTheme
import com.dalrenor.app.ui.viewmodel.AppViewModel
import com.dalrenor.app.ui.viewmodel.AppViewModelFactory

/**
 * The launcher activity: the app's navigation inside its theme. Notification extras and deep links
 * become DalrenorNavApp's pending requests, each cleared once consumed.
 */
class MainActivity : ComponentActivity() {
    /**
     * Each pending field is Compose state, so a write from readRequest recomposes setContent and
     * hands the new value to DalrenorNavApp; null means nothing is waiting.
     */
    private var pendingConversationId by mutableStateOf<String?>(null)
    private var pendingBookingId by mutableStateOf<String?>(null)
    /**
     * Set and cleared together with pendingBookingId, in readRequest and in onBookingConsumed; it
     * may stay null when no role came with the booking.
     */
    private var pendingBookingRecipientRole by mutableStateOf<String?>(null)
    private var pendingCarId by mutableStateOf<String?>(null)
    private var pendingPaystackCallbackUri by mutableStateOf<String?>(null)
    /**
     * The whole announcement as a map keyed by the EXTRA_ANNOUNCEMENT_* names; a value is null
     * when that extra was absent.
     */
    private var pendingAnnouncement by mutableStateOf<Map<String, String?>?>(null)
    private var askConsent by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity has consumed its intent already; later intents come through onNewIntent.
        if (savedInstanceState == null) readRequest(intent)
        // Read once per creation; AnalyticsService decides whether a decision is still needed, and
        // the dialog stays until decideConsent runs.
        askConsent = AnalyticsService.needsConsentDecision()
        // The factory wraps the application's container, so the view model works over the same
        // repositories and session as the rest of the app.
        val factory = AppViewModelFactory((application as DalrenorApplication).container)
        setContent {
            val viewModel: AppViewModel = viewModel(factory = factory)
            val darkMode by viewModel.darkMode.collectAsState()
            DalrenorTheme(darkTheme = darkMode) {
                // Read into a local once, so the five lookups below all come from the same map.
                val announcement = pendingAnnouncement
                DalrenorNavApp(
                    viewModel = viewModel,
                    pendingConversationId = pendingConversationId,
                    pendingBookingId = pendingBookingId,
                    pendingBookingRecipientRole = pendingBookingRecipientRole,
                    pendingCarId = pendingCarId,
                    pendingPaystackCallbackUri = pendingPaystackCallbackUri,
                    pendingAnnouncementId = announcement?.get(EXTRA_ANNOUNCEMENT_ID),
                    pendingAnnouncementTitle = announcement?.get(EXTRA_ANNOUNCEMENT_TITLE),
                    pendingAnnouncementBody = announcement?.get(EXTRA_ANNOUNCEMENT_BODY),
                    pendingAnnouncementCategory = announcement?.get(EXTRA_ANNOUNCEMENT_CATEGORY),
                    pendingAnnouncementCtaUrl = announcement?.get(EXTRA_ANNOUNCEMENT_CTA_URL),
                    onConversationConsumed = { pendingConversationId = null },
                    onBookingConsumed = {
                        pendingBookingId = null
                        pendingBookingRecipientRole = null
                    },
                    onCarConsumed = { pendingCarId = null },
                    onPaystackCallbackConsumed = { pendingPaystackCallbackUri = null },
                    onAnnouncementConsumed = { pendingAnnouncement = null },
                )
                // onDismissRequest does nothing, so back or a tap outside cannot close the dialog;
                // only Allow or Don't allow ends it.
                if (askConsent) {
                    AlertDialog(
                        onDismissRequest = {},
                        title = { Text("Help us improve Dalrenor") },
                        text = { Text("May we collect anonymous usage events, such as searches and bookings started?") },
                        confirmButton = { TextButton(onClick = { decideConsent(true) }) { Text("Allow") } },
                        dismissButton = { TextButton(onClick = { decideConsent(false) }) { Text("Don't allow") } },
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current for later readers; readRequest itself is handed the
        // new intent directly.
        setIntent(intent)
        readRequest(intent)
    }

    /**
     * Records the choice, then hides the dialog; askConsent is state, so the dialog leaves on the
     * next recomposition.
     */
    private fun decideConsent(granted: Boolean) {
        AnalyticsService.setConsent(granted)
        askConsent = false
    }

    /** Extras from a notification tap, or a deep link: dalrenor://car/{id}, dalrenor://paystack/callback?... */
    private fun readRequest(intent: Intent?) {
        // Extras are read first and the URI last, so when both name a car, conversation or
        // booking, the deep link's id overwrites the extra's.
        intent ?: return
        intent.getStringExtra(EXTRA_CONVERSATION_ID)?.let { pendingConversationId = it }
        intent.getStringExtra(EXTRA_BOOKING_ID)?.let {
            pendingBookingId = it
            // The role is read even when it is absent, so a booking without recipient_role clears
            // any role left from an earlier request.
            pendingBookingRecipientRole = intent.getStringExtra(EXTRA_RECIPIENT_ROLE)
        }
        intent.getStringExtra(EXTRA_CAR_ID)?.let { pendingCarId = it }
        intent.getStringExtra(EXTRA_ANNOUNCEMENT_ID)?.let {
            // Only the id decides whether to read; then all five keys are copied, e.g. an id and
            // title without a body give body = null.
            pendingAnnouncement = ANNOUNCEMENT_EXTRAS.associateWith { key -> intent.getStringExtra(key) }
        }
        val uri: Uri = intent.data ?: return
        val id = uri.pathSegments.firstOrNull()
        // For paystack the whole URI string is kept, so its query survives for the callback; the
        // other hosts use only the first path segment, and an unknown host is ignored.
        when (uri.host) {
            "paystack" -> pendingPaystackCallbackUri = uri.toString()
            "car" -> id?.let { pendingCarId = it }
            "conversation" -> id?.let { pendingConversationId = it }
            "booking" -> id?.let {
                pendingBookingId = it
                pendingBookingRecipientRole = uri.getQueryParameter("role")
            }
        }
    }

    companion object {
        /**
         * Public constants, so senders of the intent can use the same names that readRequest looks
         * up.
         */
        const val EXTRA_CONVERSATION_ID = "conversation_id"
        const val EXTRA_BOOKING_ID = "booking_id"
        const val EXTRA_RECIPIENT_ROLE = "recipient_role"
        const val EXTRA_CAR_ID = "car_id"
        const val EXTRA_ANNOUNCEMENT_ID = "announcement_id"
        const val EXTRA_ANNOUNCEMENT_TITLE = "announcement_title"
        const val EXTRA_ANNOUNCEMENT_BODY = "announcement_body"
        const val EXTRA_ANNOUNCEMENT_CATEGORY = "announcement_category"
        const val EXTRA_ANNOUNCEMENT_CTA_URL = "announcement_cta_url"
        /**
         * The list only names which extras readRequest copies into pendingAnnouncement.
         */
        private val ANNOUNCEMENT_EXTRAS = listOf(
            EXTRA_ANNOUNCEMENT_ID, EXTRA_ANNOUNCEMENT_TITLE, EXTRA_ANNOUNCEMENT_BODY, EXTRA_ANNOUNCEMENT_CATEGORY, EXTRA_ANNOUNCEMENT_CTA_URL,
        )
    }
}
