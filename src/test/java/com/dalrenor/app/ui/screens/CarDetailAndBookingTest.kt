/*
 * Runs the whole app under Robolectric against a local API stub server to cover a car's page and
 * its checkout. The scenarios are details and favourites, blocked days, guest sign-in prompts,
 * pickup and delivery trips, and payment holds with the payment callback. Each test launches the
 * app signed in or as a guest through launchApp. It then delivers a car link as a new intent, so
 * the running activity navigates as it would when opened from a link. Assertions read both the
 * semantics tree and the stub's in-memory collections, which the app's requests change. The fixed
 * small-screen qualifier pushes rows below the fold, which is why the helpers scroll before
 * clicking.
 */
package com.dalrenor.app.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import com.dalrenor.app.MainActivity
import com.dalrenor.app.container
import com.dalrenor.app.launchApp
import com.dalrenor.app.waitForText
import com.dalrenor.stubs.ApiStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CarDetailAndBookingTest {
    /**
     * JUnit builds a new instance for each test, so every test starts its own stub with fresh seed
     * data, and stop closes it.
     */
    private val stub = ApiStubServer().start()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stub.close()

    /** Hands the running app a link, as Android does when one opens it again. */
    private fun ActivityScenario<MainActivity>.open(link: String) = onActivity {
        // Calls onNewIntent on the existing activity instead of starting another one, so the same
        // scenario and view model handle the link.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    private fun openCar(email: String?, carId: String): ActivityScenario<MainActivity> {
        return stub.launchApp(email).also { it.open("dalrenor://car/$carId") }
    }

    /** Scrolls the car's page until a node with the text is shown, then clicks it. */
    private fun scrollToAndClick(text: String) {
        // Picks the vertically scrollable container that can scroll to a child. onNode fails if
        // the screen has none or more than one.
        compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(hasText(text))
        compose.onNodeWithText(text).performClick()
    }

    /**
     * Polls for up to five seconds until no node carries the text. It confirms that navigation has
     * left a screen.
     */
    private fun waitUntilGone(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @Test
    fun aCarShowsItsDetailsSavesAsFavouriteKnowsBlockedDaysAndOpensItsHost() {
        @Suppress("UNCHECKED_CAST")
        (stub.car("car-corolla")["blocked_dates"] as MutableList<String>) += LocalDate.now().plusDays(1).toString()
        openCar("ama@example.com", "car-corolla")
        compose.waitForText("Toyota Corolla 2020")
        listOf("Car in Accra", "Sedan", "Accra, Greater Accra Region", "★ 4.8", "12 reviews", "GHS 350").forEach { compose.onNodeWithText(it).assertExists() }

        compose.onNodeWithContentDescription("Save to favorites").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Remove from favorites").fetchSemanticsNodes().isNotEmpty() }
        // The stub records favourites as pairs of user id and car id.
        assertTrue(("renter-ama" to "car-corolla") in stub.favorites)

        scrollToAndClick("2 days")
        // Two days from today would occupy tomorrow, so the quick duration is refused with today's
        // display-formatted date in the message.
        compose.waitForText("The car is not available for 2 days from ${LocalDate.now().toDisplayDate()}.")
        scrollToAndClick("Start date")
        // Opening the start-date picker shows its legend, and Close dismisses it before the host
        // row is reached.
        compose.waitForText("Unavailable days are crossed out. Only bookable dates can be selected.")
        compose.onNodeWithText("Close").performClick()

        scrollToAndClick("Hosted by Esi Owusu")
        // Clicking the host row navigates away from the car's page, so its host-profile prompt
        // disappears.
        waitUntilGone("View host profile")
    }

    @Test
    fun aGuestIsAskedToSignInInsteadOfBooking() {
        // Guest mode is set on the shared session before launch, so the app browses without an
        // account.
        container().session.guestMode = true
        openCar(null, "car-fit")
        compose.waitForText("Book now")
        compose.onNodeWithText("Book now").performClick()
        compose.waitForText("Sign in required")
        compose.onNodeWithText("Sign in or sign up to book this car.").assertExists()
        // The sign-in prompt replaces booking, so no booking reaches the stub.
        assertTrue(stub.bookings.isEmpty())

        compose.onNodeWithText("Sign in").performClick()
        compose.waitForText("Welcome back")
        compose.onNodeWithText("Email").performTextInput("ama@example.com")
        compose.onNodeWithText("Password").performTextInput("password123")
        // After sign-in the app returns to the same car rather than the home screen.
        compose.onNodeWithText("Sign in").performClick()
        compose.waitForText("Book now")
        compose.onNodeWithText("Honda Fit 2018").assertExists()
    }

    @Test
    fun aPickupTripNeedsATripModeAndIsBookedOncePaystackReportsItPaid() {
        val app = openCar("ama@example.com", "car-corolla")
        compose.waitForText("Book now")
        compose.onNodeWithText("Book now").performClick()
        compose.waitForText("Checkout")
        // Paying without a trip mode is refused before any request, which the empty bookings list
        // confirms.
        compose.onNodeWithText("Pay now").performClick()
        compose.waitForText("Choose pickup or delivery before paying.")
        assertTrue(stub.bookings.isEmpty())

        compose.onNodeWithText("Pickup").performClick()
        compose.onNodeWithText("Pay now").performClick()
        compose.waitForText("Payment pending")
        val booking = stub.bookings.single()
        // The hold is stored as pending payment with the chosen mode and the total the app sent.
        assertEquals(listOf("pending_payment", "pickup", 400.0), listOf(booking["status"], booking["trip_mode"], booking["total_amount"]))
        // After the hold is created, two separate nodes show the same total.
        assertEquals(2, compose.onAllNodesWithText("GHS 400").fetchSemanticsNodes().size)
        // The hold keeps its days: a second hold on them is refused.
        compose.onNodeWithText("Pay now").performClick()
        // The stub refuses a second hold over days the first still holds, so the count stays at
        // one.
        compose.waitForText("The car is not available on those dates.")
        assertEquals(1, stub.bookings.size)
        // The stub's payment reference ties the checkout link and the callback to this booking.
        val reference = booking["payment_reference"] as String

        compose.onNodeWithText("Open checkout").performScrollTo().performClick()
        // Robolectric records the started activity instead of launching it, so the test can read
        // the checkout URL built from the reference.
        app.onActivity { assertEquals("${stub.baseUrl}/paystack/checkout/$reference", shadowOf(it).nextStartedActivity.dataString) }
        // A callback before the stub marks the reference paid must leave the booking unconfirmed.
        app.open("dalrenor://paystack/callback?reference=$reference")
        compose.waitForText("Payment not completed yet. Open the checkout to finish paying.")

        // markPaid changes the stub's payment state, so the next callback's check finds the
        // payment complete.
        stub.markPaid(reference)
        app.open("dalrenor://paystack/callback?reference=$reference")
        compose.waitForText("Trip booked and confirmed.")
        // The booking map fetched earlier shows the new status, so the stub updates its stored map
        // in place.
        assertEquals("confirmed" to "paid", booking["status"] to booking["payment_status"])
        waitUntilGone("Checkout")
        // Opened again, the page starts after the booked day, so the trip ends two days from today.
        app.open("dalrenor://car/car-corolla")
        // The page loads asynchronously, so runCatching turns a missing date node into another
        // poll until the click succeeds.
        compose.waitUntil(5_000) { runCatching { scrollToAndClick(LocalDate.now().plusDays(2).toDisplayDate()) }.isSuccess }
    }

    @Test
    fun aCarWithoutDeliveryIsPickupOnlyOnItsPageAndAtCheckout() {
        openCar("ama@example.com", "car-navara")
        compose.waitForText("Book now")
        // Scrolls to the deposit row so the whole price section has been composed before checking
        // that the delivery row is absent.
        compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(hasText("Deposit"))
        assertEquals(0, compose.onAllNodesWithText("Delivery, if chosen").fetchSemanticsNodes().size)
        compose.onNodeWithText("Book now").performClick()
        compose.waitForText("This listing is pickup only.")
        // Checkout offers no delivery option for this listing.
        assertEquals(0, compose.onAllNodesWithText("Delivery").fetchSemanticsNodes().size)
    }

    @Test
    fun aDeliveryTripOutsideTheListingRegionAddsItsFeesAndTheHostCanBeMessaged() {
        openCar("ama@example.com", "car-rav4")
        compose.waitForText("Book now")
        compose.onNodeWithText("Book now").performClick()
        compose.waitForText("Checkout")
        compose.onNodeWithText("Delivery").performClick()
        // Each field is matched by its label together with a set-text action, so other nodes
        // carrying the same words do not match.
        compose.onNode(hasSetTextAction() and hasText("Delivery address")).performScrollTo().performTextInput("12 Oak Street, Osu")
        compose.onNode(hasSetTextAction() and hasText("Delivery time (24-hour)")).performScrollTo().performTextInput("08:30")
        compose.onNodeWithText("Region").performScrollTo().performClick()
        compose.onNodeWithText("Greater Accra Region").performClick()
        // Choosing a region other than the listing's shows the outside-region fee before payment.
        compose.waitForText("Outside Ashanti Region: GHS 150 is added.")
        compose.onNodeWithText("Pay now").performClick()
        compose.waitForText("Payment pending")
        val booking = stub.bookings.single()
        // The stored total is 550 + 50 + 80 + 150 = 830, including the outside-region fee, and the
        // address and region are saved with the booking.
        assertEquals(
            listOf("delivery", "12 Oak Street, Osu", "Greater Accra Region", 550.0 + 50 + 80 + 150),
            listOf(booking["trip_mode"], booking["delivery_address"], booking["trip_use_region"], booking["total_amount"]),
        )

        compose.onNodeWithText("Message the host").performScrollTo().performClick()
        // Messaging the host leaves checkout and creates one conversation in the stub.
        waitUntilGone("Checkout")
        val conversation = stub.conversations.single()
        // Members are listed renter first, then host, and the conversation is tied to the car.
        assertEquals(listOf("renter-ama", "host-esi") to "car-rav4", conversation["members"] to conversation["car_id"])
    }
}

