/*
 * Exercises host and admin screens against ApiStubServer. Bookings, reviews, favorites, disputes
 * and messages are put into the stub before launch, and both screen text and stored rows are
 * checked afterwards. open and go wait until the graph sits on main, then navigate with the
 * graph's NavHostController, which navController digs out of the activity's lifecycle observers.
 * route reports where that controller currently is. until is used instead of a plain wait wherever
 * success depends on view model work posted to the main looper. viewModel reads the AppViewModel
 * stored for the activity, for checks on authentication, guest mode and the snackbar.
 */
package com.dalrenor.app

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.test.core.app.ActivityScenario
import com.dalrenor.app.ui.viewmodel.AppViewModel
import com.dalrenor.app.ui.viewmodel.AppViewModelFactory
import com.dalrenor.stubs.ApiStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import kotlinx.coroutines.runBlocking
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class HostManagementTest {
    private val stub = ApiStubServer().start()

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Reassigned on every poll in go, so after a relaunch it always points at the current
     * activity's controller.
     */
    private lateinit var nav: NavHostController

    @After
    fun stop() {
        closeApps()
        stub.close()
    }

    /**
     * Starts the app signed in and, once it shows main, opens the route the way the graph's own
     * buttons do, through the graph's NavHostController (found as the observer it puts on the
     * activity's lifecycle).
     */
    private fun open(email: String, route: String) {
        scenario = stub.launchApp(email)
        go(route)
    }

    private fun go(route: String, beforehand: () -> Unit = {}) {
        // Until the activity and its graph exist, navController throws, and runCatching turns that
        // into false. Navigating only once the route is main?tab={tab} keeps the test from
        // navigating while the start screens are still showing.
        until { runCatching { nav = navController(); route() == "main?tab={tab}" }.getOrDefault(false) }
        // beforehand runs after main has loaded but before the new route opens, so a test can
        // change the stub in that gap. The favorites test clears the tokens here.
        beforehand()
        // navigate runs on the main thread inside onActivity, as NavController requires.
        scenario.onActivity { nav.navigate(route) }
    }

    /** Waits on the compose clock, running the main looper's due work (view model continuations) as well. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(5_000) { ShadowLooper.idleMainLooper(); condition() }

    @Suppress("UNCHECKED_CAST")
    private fun navController(): NavHostController {
        var found: NavHostController? = null
        // LifecycleRegistry keeps its observers in the private field observerMap, which is read
        // here by reflection. Each observer's declared fields are then scanned, and the first one
        // holding a NavHostController wins.
        scenario.onActivity { activity ->
            val map = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }.get(activity.lifecycle)
            // firstNotNullOf throws when no observer holds a controller, and go's runCatching
            // treats that as not ready yet. Reaching the return therefore means found was set.
            found = (map as Iterable<Map.Entry<Any, Any>>).firstNotNullOf { (observer, _) ->
                observer.javaClass.declaredFields.firstNotNullOfOrNull { it.isAccessible = true; it.get(observer) as? NavHostController }
            }
        }
        return found!!
    }

    /**
     * Null before the graph has a current entry, and null never equals a route it is compared
     * with.
     */
    private fun route(): String? = nav.currentBackStackEntry?.destination?.route

    /** Pops the back stack once the screen has settled, so no transition is cut short. */
    private fun back() {
        compose.waitForIdle()
        // popBackStack runs on the main thread, just like navigate in go.
        scenario.onActivity { nav.popBackStack() }
    }

    private fun viewModel(): AppViewModel {
        lateinit var vm: AppViewModel
        // With the activity as owner, ViewModelProvider returns the AppViewModel already in the
        // activity's store. It uses AppViewModelFactory with container() only when no such
        // instance exists yet.
        scenario.onActivity { vm = ViewModelProvider(it, AppViewModelFactory(container()))[AppViewModel::class.java] }
        return vm
    }

    private fun booking(id: String, renter: String, car: String, status: String, paid: Boolean, amount: Double) {
        // Rows are appended, so stub.bookings[0] and [1] in the tests follow the order of the
        // booking calls. Every row shares the same owner, dates, pickup mode and creation time,
        // and paid chooses between paid and unpaid.
        stub.bookings += mutableMapOf(
            "id" to id, "car_id" to car, "renter_id" to renter, "owner_id" to "host-esi", "start_date" to "2027-01-10",
            "end_date" to "2027-01-12", "status" to status, "payment_status" to if (paid) "paid" else "unpaid",
            "total_amount" to amount, "trip_mode" to "pickup", "created_at" to "2026-12-01T08:00:00Z",
        )
    }

    /** The renter's trips as the API gives them to the renter. */
    private fun trips(email: String): String =
        (URL("${stub.baseUrl}/api/bookings?role=renter").openConnection() as HttpURLConnection).run {
            // The renter's own stub token is sent, so the API answers as that renter.
            setRequestProperty("Authorization", "Bearer ${stub.tokenFor(email)}")
            // The body is returned as raw text, and callers search it for quoted JSON values. An
            // error status makes inputStream throw.
            inputStream.readBytes().decodeToString()
        }

    /**
     * Uses the scroll-to-index action that lazy lists expose, so items not yet composed can still
     * be reached by their text.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))

    @Test
    fun theHostApprovesDeclinesWithAReasonAndMessagesTheRenter() {
        // Two requested, paid bookings from different renters: the first is approved and the
        // second is declined with a reason.
        booking("bk-1", "renter-ama", "car-corolla", "requested", paid = true, amount = 750.0)
        booking("bk-2", "renter-kofi", "car-rav4", "requested", paid = true, amount = 1150.0)
        open("esi@example.com", "host_bookings")
        compose.waitForText("Ama Mensah")
        compose.onAllNodesWithText("Approve")[0].performClick()
        // Waits until the server row reads approved and the approved card has lost its Approve
        // button, leaving exactly one.
        until { stub.bookings[0]["status"] == "approved" && compose.onAllNodesWithText("Approve").fetchSemanticsNodes().size == 1 }
        scrollTo("Kofi Boateng")
        compose.onAllNodesWithText("Decline").onLast().performClick()
        compose.onNodeWithText("Reason for the renter").performTextInput("The car is in for service")
        compose.onNodeWithText("Decline booking").performClick()
        compose.waitForText("Reason: The car is in for service")
        assertEquals("declined", stub.bookings[1]["status"])
        // Each renter's own booking list must show the host's decision, and the declined list must
        // also carry the reason.
        assertTrue(trips("kofi@example.com").let { it.contains("\"declined\"") && it.contains("\"The car is in for service\"") })
        assertTrue(trips("ama@example.com").contains("\"approved\""))
        // No booking is left awaiting a decision, so no Approve button may remain.
        assertTrue(compose.onAllNodesWithText("Approve").fetchSemanticsNodes().isEmpty())

        scrollTo("Ama Mensah")
        compose.onAllNodesWithText("Message renter")[0].performScrollTo().performClick()
        until { route() == "conversation/{conversationId}" }
        // Message renter must create exactly one conversation, with the renter listed before the
        // host, and open it by that same id.
        val conversation = stub.conversations.single()
        assertEquals(listOf("renter-ama", "host-esi"), conversation["members"])
        assertEquals(conversation["id"], nav.currentBackStackEntry?.arguments?.getString("conversationId"))
    }

    @Test
    fun aBookingNoLongerAwaitingTheHostCannotBeDecided() {
        booking("bk-1", "renter-ama", "car-corolla", "requested", paid = true, amount = 750.0)
        open("esi@example.com", "host_bookings")
        compose.waitForText("Approve")
        // The row is cancelled on the server after the card already offered Approve. The server's
        // refusal must be shown, and the status must stay cancelled.
        stub.bookings[0]["status"] = "cancelled"
        compose.onNodeWithText("Approve").performClick()
        compose.waitForText("Only requested bookings can be approved or declined.")
        assertEquals("cancelled", stub.bookings[0]["status"])
    }

    @Test
    fun earningsTotalOnlyThePaidBookingsThatStand() {
        // Declined and unpaid rows are left out. The four counted bookings total 1000 + 400 + 500
        // + 250 = 2150, the two completed ones 1400, and the approved and requested pair 500 + 250
        // = 750.
        booking("bk-1", "renter-ama", "car-corolla", "completed", paid = true, amount = 1000.0)
        booking("bk-2", "renter-kofi", "car-navara", "completed", paid = true, amount = 400.0)
        booking("bk-3", "renter-kofi", "car-rav4", "approved", paid = true, amount = 500.0)
        booking("bk-4", "renter-ama", "car-fit", "requested", paid = true, amount = 250.0)
        booking("bk-5", "renter-kofi", "car-gle", "declined", paid = true, amount = 300.0)
        booking("bk-6", "renter-ama", "car-h1", "pending_payment", paid = false, amount = 700.0)
        open("esi@example.com", "host_earnings")
        compose.waitForText("GHS 2150")
        compose.onNodeWithText("GHS 1400").assertExists()
        compose.onNodeWithText("GHS 750").assertExists()
        compose.onNodeWithText("4").assertExists()
    }

    @Test
    fun theShellDashboardsEarningsOpenThePaidTotal() {
        // The declined 300 is left out, so both the shell and the earnings screen show only the
        // approved 500.
        booking("bk-1", "renter-ama", "car-corolla", "approved", paid = true, amount = 500.0)
        booking("bk-2", "renter-kofi", "car-rav4", "declined", paid = true, amount = 300.0)
        open("esi@example.com", "host_shell")
        compose.waitForText("GH₵500")
        compose.onNodeWithText("Earnings").performScrollTo().performClick()
        until { route() == "host_earnings" }
        compose.waitForText("GHS 500")
    }

    @Test
    fun theHostSeesADeliveryBookingsDetails() {
        // The renter's session is saved directly and createHold is called through the repository.
        // A delivery booking with address, time, phone and note therefore exists before the host
        // launches the app.
        container().session.saveSession(stub.tokenFor("ama@example.com"), "renter-ama", "ama@example.com")
        runBlocking { container().bookingRepository.createHold("car-fit", "2027-01-10", "2027-01-12", "delivery", "", "", "", "12 Oxford St, Osu", "08:30", "0241112223", "Call at the gate") }
        open("esi@example.com", "host_bookings")
        compose.waitForText("12 Oxford St, Osu")
        compose.onNodeWithText("0241112223").assertExists()
        compose.onNodeWithText("Call at the gate").assertExists()
    }

    @Test
    fun guestFeedbackShowsEachReviewerAndRating() {
        // Ratings 5 and 3 must render as five and three filled stars. Their average, (5 + 3) / 2 =
        // 4.0, must be shown with a count of 2.
        stub.reviews += mutableMapOf("id" to "rv-1", "car_id" to "car-corolla", "booking_id" to "bk-1", "user_id" to "renter-ama", "rating" to 5, "comment" to "Spotless car", "created_at" to "2026-11-02T10:00:00Z")
        stub.reviews += mutableMapOf("id" to "rv-2", "car_id" to "car-fit", "booking_id" to "bk-2", "user_id" to "renter-kofi", "rating" to 3, "comment" to "Late pickup", "created_at" to "2026-11-05T10:00:00Z")
        open("esi@example.com", "host_reviews")
        compose.waitForText("Ama Mensah")
        compose.onNodeWithText("Kofi Boateng").assertExists()
        compose.onNodeWithText("★★★★★").assertExists()
        compose.onNodeWithText("★★★☆☆").assertExists()
        compose.onNodeWithText("Spotless car").assertExists()
        compose.onNodeWithText("★ 4.0").assertExists()
        compose.onNodeWithText("Average from 2 reviews").assertExists()
    }

    @Test
    fun favoritesAnalyticsCountsSavesAndRetriesAFailedLoad() {
        // Two renters saved car-gle and one saved car-fit, which gives 2 saves, 1 save and 3 in
        // all.
        stub.favorites += setOf("renter-ama" to "car-gle", "renter-kofi" to "car-gle", "renter-ama" to "car-fit")
        scenario = stub.launchApp("esi@example.com")
        // toMap copies the live tokens, so the copy survives the clear that follows.
        val sessions = stub.tokens.toMap()
        // Tokens are cleared only after main has loaded, so the favorites screen's first load is
        // refused and shows its error.
        go("host_favorites") { stub.tokens.clear() }
        compose.waitForText("Unable to load your cars")
        // Restoring the tokens is what lets Retry load the counts.
        stub.tokens.putAll(sessions)
        compose.onNodeWithText("Retry").performClick()
        compose.waitForText("2 saves")
        compose.onNodeWithText("1 save").assertExists()
        compose.onNodeWithText("3").assertExists()
    }

    @Test
    fun theHostProfileShowsTheHostsDetailsAndItsRowsOpenTheirPages() {
        open("esi@example.com", "host_profile")
        compose.waitForText("Esi Owusu")
        compose.onNodeWithText("esi@example.com").assertExists()
        compose.onNodeWithText(stub.profiles.getValue("host-esi")["phone"] as String).assertExists()
        compose.onNodeWithText("Tema Metropolitan, Greater Accra Region").assertExists()
        compose.onNodeWithText("Approved").assertExists()
        // Each row must reach its own route, and back() must return to the profile. The host's
        // name confirms the return before the next row is tried.
        for ((row, target) in listOf("Guest feedback" to "host_reviews", "Favorites analytics" to "host_favorites", "Contact" to "contact", "Protection" to "protection", "Cancellation" to "cancellation")) {
            scrollTo(row)
            compose.onNodeWithText(row).performClick()
            until { route() == target }
            back()
            compose.waitForText("Esi Owusu")
        }
        scrollTo("Log out")
        // Logging out must end on the sign-in screen with the view model no longer authenticated.
        compose.onNodeWithText("Log out").performClick()
        compose.waitForText("Welcome back")
        assertFalse(viewModel().isAuthenticated.value)
    }

    @Test
    fun theAdminPortalListsDisputesAndOpensConversationsAndListings() {
        // A dispute, a conversation with one message, and a car set back to pending are put into
        // the stub before the admin opens the portal.
        stub.disputes += mutableMapOf("id" to "dp-1", "booking_id" to "bk-9", "reason" to "Car returned damaged", "status" to "open", "created_at" to "2026-11-20T10:00:00Z")
        stub.conversations += mutableMapOf("id" to "conv-7", "members" to listOf("renter-ama", "host-esi"), "car_title" to "Honda Fit 2018")
        stub.messages += mutableMapOf("id" to "msg-1", "conversation_id" to "conv-7", "sender_id" to "renter-ama", "body" to "Is it free on Friday?", "created_at" to "2026-11-21T10:00:00Z")
        stub.cars.first { it["id"] == "car-h1" }["approval_status"] = "pending"
        open("admin@example.com", "admin_shell")
        compose.waitForText("Car returned damaged")
        compose.onNodeWithText("bk-9").assertExists()
        compose.onNodeWithText("Messages").performClick()
        // The conversation is titled by both members' names, and tapping its latest message must
        // open it by id.
        compose.waitForText("Ama Mensah & Esi Owusu")
        compose.onNodeWithText("Is it free on Friday?").performClick()
        until { route() == "conversation/{conversationId}" }
        assertEquals("conv-7", nav.currentBackStackEntry?.arguments?.getString("conversationId"))
        back()
        compose.waitForText("Listings")
        compose.onNodeWithText("Listings").performClick()
        compose.waitForText("Toyota Corolla 2020")
        scrollTo("Hyundai H1 2017")
        // The car set to pending shows as Pending, and tapping it must open the car editor with
        // that car's id.
        compose.onNodeWithText("Pending").assertExists()
        compose.onNodeWithText("Hyundai H1 2017").performClick()
        until { route() == "host_car_editor/{carId}" }
        assertEquals("car-h1", nav.currentBackStackEntry?.arguments?.getString("carId"))
    }

    @Test
    fun theAdminReadsAConversationFromThePortal() {
        stub.conversations += mutableMapOf("id" to "conv-7", "members" to listOf("renter-ama", "host-esi"), "car_title" to "Honda Fit 2018")
        stub.messages += mutableMapOf("id" to "msg-1", "conversation_id" to "conv-7", "sender_id" to "renter-ama", "body" to "Is it free on Friday?", "created_at" to "2026-11-21T10:00:00Z")
        stub.messages += mutableMapOf("id" to "msg-2", "conversation_id" to "conv-7", "sender_id" to "host-esi", "body" to "Yes, all day.", "created_at" to "2026-11-21T11:00:00Z")
        open("admin@example.com", "admin_shell")
        compose.waitForText("Messages")
        compose.onNodeWithText("Messages").performClick()
        compose.waitForText("Yes, all day.")
        compose.onNodeWithText("Yes, all day.").performClick()
        compose.waitForText("Is it free on Friday?")
    }

    @Test
    fun theAdminEditsAnyListingsPricePhotosAndBlockedDates() {
        open("admin@example.com", "admin_shell")
        compose.waitForText("Listings")
        compose.onNodeWithText("Listings").performClick()
        compose.waitForText("Toyota Corolla 2020")
        compose.onNodeWithText("Toyota Corolla 2020").performClick()
        compose.waitForText("Save changes")
        compose.onNodeWithText("Manage listing photos").performScrollTo().performClick()
        // The listing's photo page opens showing no photos, and back() returns to the editor.
        compose.waitForText("0 of 10 photos.", substring = true)
        back()
        compose.onNodeWithText("Edit blocked dates and weekly blocks").performScrollTo().performClick()
        compose.waitForText("Start Date (ISO-8601)")
        compose.onNodeWithText("Start Date (ISO-8601)").performTextInput("2026-12-24")
        compose.onNodeWithText("End Date (ISO-8601)").performTextInput("2026-12-25")
        compose.onNodeWithText("Save Availability Window").performScrollTo().performClick()
        compose.waitForText("2026-12-24 to 2026-12-25")
        // "Availability saved." goes away before the editor's bottom button is pressed.
        until { viewModel().snackbar.value == null }
        back()
        // The price is replaced and saved from the editor, and waiting on the stub's row confirms
        // the admin's edit reached the server.
        compose.onNodeWithText("Daily price (GHS)").performScrollTo().performTextReplacement("420")
        compose.onNodeWithText("Save changes").performScrollTo().performClick()
        until { stub.car("car-corolla")["daily_price"] == 420.0 }
    }

    @Test
    fun onlyAnAdminGetsThePortalsData() {
        open("esi@example.com", "admin_shell")
        // A host's session must get the refusal message in place of portal data.
        compose.waitForText("Only admins can open the admin portal.")
    }

    @Test
    fun theAdminAccountCardReturnsAsGuestLeavesTheAdminPortalOrSignsOut() {
        // Re-enters admin_shell through go every time, which first waits for main, and then picks
        // an action from the Account card.
        fun account(action: String) {
            go("admin_shell")
            compose.waitForText("Account")
            compose.onNodeWithText("Account").performClick()
            compose.onNodeWithText(action).performClick()
        }
        fun signIn() {
            compose.onNodeWithText("Email").performTextInput("admin@example.com")
            compose.onNodeWithText("Password").performTextInput("password123")
            compose.onNodeWithText("Sign in").performClick()
        }
        scenario = stub.launchApp("admin@example.com")
        account("Return As Guest Account")
        // Returning as guest must drop authentication, turn guest mode on and land on main.
        until { !viewModel().isAuthenticated.value && viewModel().isGuestMode.value && route() == "main?tab={tab}" }

        // Leaving guest mode shows sign-in, where the admin signs in again before the next action
        // is tried.
        viewModel().exitGuestMode()
        compose.waitForText("Welcome back")
        signIn()
        account("Log In Separately")
        until { viewModel().isAuthenticated.value && route() == "main?tab={tab}" }

        account("Logout Everywhere")
        compose.waitForText("Welcome back")
        assertFalse(viewModel().isAuthenticated.value)
        // Logout Everywhere must also clear the stored session token, not only the view model's
        // flag.
        assertNull(container().session.token)
    }
}
