/*
 * Exercises the signed-in shell and its tabs end to end against the API stub. It covers home
 * search, explore filters and sorting, saving cars from cards and the Saved tab, and analytics
 * events. It also covers the trips list opened from a booking notification with a review, the More
 * tab for a host and an admin, and guest sign-in prompts. Tests reach the activity's AppViewModel
 * to check state the screen does not print, such as the order of loaded car ids or dark mode.
 * Analytics consent is switched on only inside try/finally, so a failing test cannot leave it on
 * for the next one. Teardown closes the launched apps and then the stub.
 */
package com.dalrenor.app.ui.screens

import android.content.Intent
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalrenor.app.MainActivity
import com.dalrenor.app.awaitUntil
import com.dalrenor.app.closeApps
import com.dalrenor.app.container
import com.dalrenor.app.core.analytics.AnalyticsService
import com.dalrenor.app.launchApp
import com.dalrenor.app.launchMain
import com.dalrenor.app.ui.state.UiState
import com.dalrenor.app.ui.viewmodel.AppViewModel
import com.dalrenor.app.waitForText
import com.dalrenor.stubs.ApiStubServer
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainShellTest {
    private val stub = ApiStubServer().start()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() {
        closeApps()
        stub.close()
    }

    private fun ActivityScenario<MainActivity>.viewModel(): AppViewModel {
        var vm: AppViewModel? = null
        // onActivity runs the block before returning, so vm is set, and the provider returns the
        // instance the activity itself uses.
        onActivity { vm = ViewModelProvider(it)[AppViewModel::class.java] }
        return vm!!
    }

    /**
     * Reports whether any node carries the text without failing when none does.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Opens a filter row's choices and picks one option. The row is scrolled to first because it
     * can sit below the fold at this screen size.
     */
    private fun pick(row: String, option: String) {
        compose.onNodeWithText(row).performScrollTo().performClick()
        compose.onNodeWithText(option).performClick()
    }

    @Test
    fun homeSearchAndExploreFiltersNarrowTheSeededCarsAndSortReloads() {
        val vm = stub.launchApp("ama@example.com").viewModel()
        compose.waitForText("Find your ride")
        compose.onNodeWithText("SUV").performClick()
        // The search box is the only text field on the home screen, so it can be matched by its
        // set-text action alone.
        compose.onNode(hasSetTextAction()).performTextInput("Toyota")
        compose.onNodeWithText("Search").performClick()
        // The SUV chip combined with the query narrows the seeded cars to one.
        compose.waitForText("1 car")
        compose.onNodeWithText("Toyota RAV4 2021").assertExists()
        assertFalse(shown("Toyota Corolla 2020"))

        // Clears the query so the filter results are narrowed only by the filters chosen after
        // Reset.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNodeWithContentDescription("Filters").performClick()
        compose.waitForText("Reset")
        compose.onNodeWithText("Reset").performClick()
        pick("Transmission", "Manual")
        pick("Fuel", "Diesel")
        // Scrolls the container holding Reset, which is the filter panel, until the results button
        // is reachable.
        compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Reset"))).performScrollToNode(hasText("Show results"))
        compose.onNodeWithText("Show results").performClick()
        compose.waitForText("2 cars")
        // Manual plus diesel leaves two seeded cars, in the stub's default order.
        assertEquals(listOf("car-h1", "car-navara"), (vm.carsState.value as UiState.Success).data.map { it.id })

        compose.onNodeWithText("Sort", substring = true).performClick()
        compose.onNodeWithText("Price Low").performClick()
        // Sorting reloads asynchronously, so the test polls until the order flips to cheapest
        // first.
        awaitUntil { (vm.carsState.value as? UiState.Success)?.data?.map { it.id } == listOf("car-navara", "car-h1") }
        compose.onNodeWithText("Nissan Navara 2019").assertExists()
    }

    @Test
    fun aCarIsSavedAndUnsavedFromItsCardAndTheSavedTabListsIt() {
        // Clearing this car's image makes its card fall back to the generic icon, which the count
        // checks below rely on.
        stub.car("car-h1")["image_url"] = null
        stub.launchApp("ama@example.com")
        compose.waitForText("Hyundai H1 2017")
        compose.onNodeWithContentDescription("Save Hyundai H1 2017").performClick()
        // The favourite is written in the background, so the test polls the stub for the pair.
        awaitUntil { ("renter-ama" to "car-h1") in stub.favorites }

        compose.onNodeWithText("Explore").performClick()
        compose.waitForText("6 cars")
        // The card saved from home shows as saved on Explore too.
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Remove Hyundai H1 2017 from saved").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Save Nissan Navara 2019").performClick()
        awaitUntil { ("renter-ama" to "car-navara") in stub.favorites }
        // A card shows its car's cover, and the car icon only for a car without a picture.
        assertEquals(1, compose.onAllNodesWithContentDescription("Nissan Navara 2019").fetchSemanticsNodes().size)
        assertEquals(0, compose.onAllNodesWithContentDescription("Hyundai H1 2017").fetchSemanticsNodes().size)

        compose.onNodeWithText("Saved").performClick()
        compose.waitForText("Nissan Navara 2019")
        compose.onNodeWithText("Hyundai H1 2017").assertExists()
        compose.onNodeWithContentDescription("Remove Hyundai H1 2017 from saved").performClick()
        // Unsaving through the Saved tab leaves only the other car's pair in the stub.
        awaitUntil { stub.favorites == setOf("renter-ama" to "car-navara") }
        compose.waitUntil { !shown("Hyundai H1 2017") }
        compose.onNodeWithText("Nissan Navara 2019").assertExists()
    }

    @Test
    fun aSearchIsCountedWithItsResultsAndOnlyTheCarPageCountsAView() {
        // Takes the single event of each batch the stub received and keeps the props of those with
        // the given name. single() throws if a batch holds anything other than one event.
        fun events(name: String) = stub.analyticsBatches.map { it["events"]!!.jsonArray.single().jsonObject }
            .filter { it["name"]!!.jsonPrimitive.content == name }.map { it["props"]!!.jsonObject }
        // Without consent no analytics batches are sent at all.
        AnalyticsService.setConsent(true)
        try {
            stub.launchApp("ama@example.com")
            compose.waitForText("Find your ride")
            compose.onNode(hasSetTextAction()).performTextInput("Toyota")
            compose.onNodeWithText("Search").performClick()
            compose.waitForText("2 cars")
            awaitUntil { events("search").isNotEmpty() }
            // The search event carries the query and the result count, both read back as string
            // content.
            assertEquals(listOf("Toyota", "2"), events("search").single().let { listOf(it["q"], it["results"]) }.map { it!!.jsonPrimitive.content })

            compose.onNodeWithText("Toyota RAV4 2021").performClick()
            compose.waitForText("Book now")
            awaitUntil { events("car_view").isNotEmpty() }
            compose.onNodeWithText("Book now").performClick()
            compose.waitForText("Checkout")
            compose.waitUntil(5_000) { !shown("Checking availability…") }
            // Waits out the availability check, then sleeps briefly so that a late event would
            // have arrived. The single car_view then shows that checkout logs no view of its own.
            Thread.sleep(300)
            assertEquals(1, events("car_view").size)
        } finally {
            AnalyticsService.setConsent(false)
        }
    }

    @Test
    fun tripsPutTheNotifiedBookingFirstAndACompletedTripIsReviewedOnce() {
        // Builds bookings in the stub's map shape, all for the same renter and host and already
        // paid.
        fun booking(id: String, car: String, status: String, start: String, end: String) = mutableMapOf<String, Any?>(
            "id" to id, "car_id" to car, "renter_id" to "renter-ama", "owner_id" to "host-esi", "start_date" to start,
            "end_date" to end, "status" to status, "payment_status" to "paid", "total_amount" to 800,
        )
        // The completed trip is added first, so stub.bookings.first() later refers to it.
        stub.bookings += booking("bk-done", "car-fit", "completed", "2026-11-01", "2026-11-04")
        stub.bookings += booking("bk-new", "car-corolla", "requested", "2027-01-10", "2027-01-12")
        // A booking belonging to another renter must not appear in this user's trips.
        stub.bookings += booking("bk-kofi", "car-gle", "approved", "2027-01-10", "2027-01-12").apply { this["renter_id"] = "renter-kofi" }
        // Stores the session directly so that launching with the notification extra is the app's
        // first screen.
        container().session.saveSession(stub.tokenFor("ama@example.com"), "renter-ama", "ama@example.com")
        AnalyticsService.setConsent(true)
        try {
            // The extra names the notified booking, which the trips list should place first.
            val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra(MainActivity.EXTRA_BOOKING_ID, "bk-new")
            launchMain(intent)
            compose.waitForText("Toyota Corolla 2020")
            val top = { text: String -> compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top }
            // Order is judged by the on-screen top edge of each car's title.
            assertTrue(top("Toyota Corolla 2020") < top("Honda Fit 2018"))
            compose.onNodeWithText("10 Jan 2027 – 12 Jan 2027").assertExists()
            assertFalse(shown("Mercedes-Benz GLE 2022"))
            // Only the completed trip offers a review.
            assertEquals(1, compose.onAllNodesWithText("Leave a review").fetchSemanticsNodes().size)

            compose.onNodeWithText("Leave a review").performScrollTo().performClick()
            compose.onNodeWithContentDescription("4 stars").performScrollTo().performClick()
            // The comment is padded with spaces to check that it is trimmed before sending.
            compose.onNodeWithText("Comment").performTextInput("  Clean and easy.  ")
            compose.onNodeWithText("Submit review").performScrollTo().performClick()
            compose.waitForText("You reviewed this trip.")
            assertEquals(true, stub.bookings.first()["reviewed"])
            assertEquals("Clean and easy.", stub.reviews.single()["comment"])
            assertEquals(6, stub.car("car-fit")["review_count"])
            // The new rating is averaged in: five earlier reviews at 4.2 plus this 4 gives 25 / 6,
            // about 4.17.
            assertEquals((4.2 * 5 + 4) / 6, stub.car("car-fit")["rating"])
            awaitUntil { stub.analyticsBatches.any { it.toString().contains("review_submitted") } }
            // Once reviewed, the trip no longer offers a review.
            assertFalse(shown("Leave a review"))
        } finally {
            AnalyticsService.setConsent(false)
        }
    }

    @Test
    fun theMoreTabServesAHostAndTheShellReportsTheVisibleTab() {
        // With push reported as unconfigured, the More tab shows the server's reason next to the
        // notification settings.
        stub.pushConfigured = false
        // An announcement on the stub makes the app show its dialog, with a Got it button, after
        // launch.
        stub.announcements += mutableMapOf<String, Any?>("id" to "ann-1", "title" to "Now in Tamale", "body" to "Cars in the north.")
        val vm = stub.launchApp("esi@example.com").viewModel()
        compose.waitForText("Got it")
        compose.onNodeWithText("More").performClick()
        compose.waitForText("Esi Owusu")
        // The announcement dialog is no longer shown once the More tab is open.
        assertFalse(shown("Got it"))
        compose.onNodeWithText("Host mode").assertExists()
        compose.onNodeWithText("esi@example.com").assertExists()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("New messages"))
        compose.waitForText("Push notifications are unavailable: No push credentials on the server.")
        compose.onNodeWithText("New messages").performClick()
        // Switching off message notifications stores false under the host's id in the stub.
        awaitUntil { stub.notificationPreferences["host-esi"]?.get("messages") == false }
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Dark mode"))
        compose.onNodeWithText("Dark mode").performClick()
        // Dark mode must be set in both the view model and the saved session.
        awaitUntil { vm.darkMode.value && container().session.darkMode }
    }

    @Test
    fun anAdminSeesThePortalAndSignsOut() {
        stub.launchApp("admin@example.com")
        compose.waitForText("Find your ride")
        compose.onNodeWithText("More").performClick()
        compose.waitForText("Become a Host")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Admin portal"))
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Sign out"))
        compose.onNodeWithText("Sign out").performClick()
        compose.waitForText("Welcome back")
        // Signing out clears the stored token and returns to the sign-in screen.
        assertNull(container().session.token)
    }

    @Test
    fun aGuestIsAskedToSignInForProtectedActions() {
        // Launching without an email starts signed out, on the screen that offers guest browsing.
        val vm = stub.launchApp().viewModel()
        compose.waitForText("Continue as guest")
        compose.onNodeWithText("Continue as guest").performClick()
        compose.waitForText("Hyundai H1 2017")
        compose.onNodeWithContentDescription("Save Hyundai H1 2017").performClick()
        compose.waitForText("Sign in required")
        compose.onNodeWithText("Sign in or sign up to save cars.").assertExists()
        // Each prompt is dismissed through the view model before the next protected action, so the
        // prompts never stack.
        vm.dismissAuthPrompt()

        compose.onNodeWithText("Trips").performClick()
        compose.onNodeWithText("Sign in").performClick()
        compose.waitForText("Sign in or sign up to view your trips.")
        vm.dismissAuthPrompt()

        compose.onNodeWithText("More").performClick()
        compose.waitForText("Browsing as a guest")
        // More than one node reads Messages, so the first is clicked.
        compose.onAllNodesWithText("Messages").onFirst().performClick()
        compose.waitForText("Sign in or sign up to view your messages.")
        vm.dismissAuthPrompt()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("New messages"))
        compose.onNodeWithText("New messages").performClick()
        compose.waitForText("Sign in or sign up to manage notification preferences.")
        vm.dismissAuthPrompt()
        // None of the guest's attempts wrote favourites or preferences to the stub.
        assertTrue(stub.favorites.isEmpty() && stub.notificationPreferences.isEmpty())

        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Sign in"))
        compose.onNodeWithText("Sign in").performClick()
        compose.waitForText("Welcome back")
    }
}
