/*
 * Drives the renter screens of MainActivity under Robolectric against an in-process stub API:
 * messaging, profile editing with a picked photo, the dashboard's links, signing out to guest, the
 * support pages and a host's public page. Each test seeds the stub's lists and maps, then calls
 * open() or launchApp(). That call sets the scenario that activity(), nav() and route() read, so
 * those helpers work only after a launch. Tests check both what the screen shows and what the stub
 * stored, reaching the NavController by reflection to read the current route and its arguments.
 * @After closes every launched activity and then the stub.
 */
package com.dalrenor.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import androidx.test.core.app.ActivityScenario
import com.dalrenor.app.ui.navigation.NavRoutes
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
import java.io.File

/**
 * The qualifiers fix the screen at 360 by 640 dp and xhdpi density for every test here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RenterScreensTest {
    /**
     * Each test instance starts its own stub, and its seeded accounts are what launchApp() signs
     * in against.
     */
    private val stub = ApiStubServer().start()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() {
        // closeApps() ends every scenario launchMain() recorded, including those open() made,
        // before the stub is closed.
        closeApps()
        stub.close()
    }

    /**
     * Set by open() or launchApp(); activity() and nav() throw if a test reaches them before a
     * launch.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun activity(): MainActivity {
        // onActivity runs the block on the main thread before returning, so found is set by the
        // time the !! runs.
        var found: MainActivity? = null
        scenario.onActivity { found = it }
        return found!!
    }

    /** The graph's NavController: NavHost has it observe the activity's lifecycle. */
    private fun nav(): NavController {
        // Reads LifecycleRegistry's private observerMap and walks its entries, whose keys are the
        // lifecycle observers.
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }.get(activity().lifecycle) as Iterable<*>
        // For each observer, the first declared field of a NavController type is read and the
        // first non-null one wins; firstNotNullOf throws NoSuchElementException when no observer
        // holds one yet.
        return observers.firstNotNullOf { entry ->
            val observer = (entry as Map.Entry<*, *>).key!!
            observer.javaClass.declaredFields.firstOrNull { NavController::class.java.isAssignableFrom(it.type) }?.apply { isAccessible = true }?.get(observer) as NavController?
        }
    }

    /**
     * Gives the destination's route pattern, such as main?tab={tab}, not the filled-in arguments.
     */
    private fun route() = nav().currentDestination?.route

    /**
     * Starts the app signed in and, once main shows, opens the route: through its More-tab row where
     * it has one, else (an unknown host has no car) as a link would.
     */
    private fun open(email: String, route: String) {
        scenario = stub.launchApp(email)
        // route() throws until the NavHost has registered its observer, so runCatching counts that
        // as not yet on main.
        compose.waitUntil(5_000) { runCatching { route() == "main?tab={tab}" }.getOrDefault(false) }
        // Routes reachable from the More tab map to their row label; any other route, such as a
        // host profile, gives null.
        val row = mapOf("messages" to "Messages", "profile" to "Edit profile", "dashboard" to "Dashboard", "support_legal" to "Support & legal")[route]
        // With no row, the route is navigated to directly; navigate returns Unit, so this also
        // ends open().
        if (row == null) return nav().navigate(route)
        compose.onNodeWithText("More").performClick()
        // Scrolls the More tab's list until the row is composed, since an off-screen row has no
        // node to click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(row))
        // The label can appear on more than one node, so the first is clicked.
        compose.onAllNodesWithText(row).onFirst().performClick()
        compose.waitUntil(5_000) { route() == route }
    }

    @Test
    fun twoMessagesAreSentInOrder() {
        // Seeds one conversation between the renter and the host, with two messages already in it,
        // one from each.
        stub.conversations += mutableMapOf("id" to "conv-1", "members" to listOf("renter-ama", "host-esi"), "car_title" to "Toyota Corolla 2020")
        stub.messages += mutableMapOf("id" to "m1", "conversation_id" to "conv-1", "sender_id" to "renter-ama", "body" to "Is it free on Friday?", "created_at" to "2026-11-30T10:00:00Z")
        stub.messages += mutableMapOf("id" to "m2", "conversation_id" to "conv-1", "sender_id" to "host-esi", "body" to "Yes, it is.", "created_at" to "2026-11-30T10:05:00Z")
        open("ama@example.com", "messages")
        compose.waitForText("Esi Owusu")
        // The list row previews the newest message.
        compose.onNodeWithText("Yes, it is.").assertExists()
        compose.onNodeWithText("Esi Owusu").performClick()
        compose.waitForText("Is it free on Friday?")
        // Opening the thread sends nothing: the stub still holds just the two seeded messages.
        assertEquals(2, stub.messages.size)

        // The padding around this text must be trimmed, because the assertion below compares the
        // stored body without it.
        compose.onNodeWithText("Message").performTextInput("  Can I pick it up at 9?  ")
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitForText("Can I pick it up at 9?")
        compose.onNodeWithText("Message").performTextInput("Thanks!")
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitForText("Thanks!")
        // Both sent messages follow the seeded ones, in the order they were sent.
        assertEquals(listOf("Is it free on Friday?", "Yes, it is.", "Can I pick it up at 9?", "Thanks!"), stub.messages.map { it["body"] })

        // Back returns to the conversation list, whose row then previews the last message sent.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitUntil(5_000) { route() == "messages" }
        compose.waitForText("Thanks!")
    }

    @Test
    fun theProfileIsSavedWithAPickedPhotoAndBlankNamesKeepThePreferredName() {
        open("ama@example.com", "profile")
        compose.waitForText("First name")
        compose.onNodeWithText("Change photo").performClick()
        // Three known bytes, so the upload can be compared byte for byte.
        val photo = File.createTempFile("avatar", ".jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // Tapping Change photo started an activity for result, and Robolectric hands it over so
        // the test can answer it.
        val picked = shadowOf(activity()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picked.intent.action)
        // Answers the picker with the temp file's URI, as if that image was chosen.
        shadowOf(activity()).receiveResult(picked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        compose.waitForText("New photo selected")

        // The surrounding spaces are trimmed. The untouched last name stays as seeded, and the
        // stored full name is the first and last name joined by a space.
        compose.onNodeWithText("First name").performTextReplacement(" Akosua ")
        compose.onNodeWithText("Phone number (e.g. +23200000000)").performTextReplacement("+233244000111")
        compose.onNodeWithText("Region").performTextReplacement("Ashanti Region")
        compose.onNodeWithText("City").performTextReplacement("Obuasi")
        compose.onNodeWithText("Save profile").performScrollTo().performClick()
        compose.waitForText("Profile saved.")
        val saved = stub.profiles.getValue("renter-ama")
        assertEquals(listOf("Akosua", "Mensah", "Akosua Mensah", "+233244000111", "Ashanti Region", "Obuasi"),
            listOf("first_name", "last_name", "full_name", "phone", "region", "city").map { saved[it] })
        // The stub keys uploads by the URL the profile stored, and that upload holds exactly the
        // picked bytes.
        assertTrue(stub.uploads.getValue(saved["avatar_url"] as String).contentEquals(byteArrayOf(7, 8, 9)))
        compose.waitForText("Akosua Mensah")
        // The location line reads city, then region.
        compose.onNodeWithText("Obuasi, Ashanti Region").assertExists()

        // The snackbar covers the button until it goes.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Profile saved.").fetchSemanticsNodes().isEmpty() }
        // Now the first name is emptied and the last name is whitespace only.
        compose.onNodeWithText("First name").performScrollTo().performTextReplacement("")
        compose.onNodeWithText("Last name").performTextReplacement(" ")
        compose.onNodeWithText("Save profile").performScrollTo().performClick()
        // Waits on the stub rather than the screen, until the blank first name has been stored.
        compose.waitUntil(5_000) { stub.profiles.getValue("renter-ama")["first_name"] == "" }
        // A blank name still overwrites first_name but leaves the stored full name as it was, and
        // with no new photo picked the avatar URL is unchanged.
        assertEquals("Akosua Mensah", stub.profiles.getValue("renter-ama")["full_name"])
        assertEquals(saved["avatar_url"], stub.profiles.getValue("renter-ama")["avatar_url"])
    }

    @Test
    fun theDashboardOpensEachPlaceAndHostingFollowsTheApplication() {
        // Gives one account a pending host application, so its Host application row leads to
        // host_pending.
        stub.hostApplications["renter-kofi"] = mutableMapOf("id" to "app-kofi", "status" to "pending")
        // Each seeded account maps to the dashboard rows it should show, each paired with the
        // route pattern its tap must reach.
        val cases = mapOf(
            "kofi@example.com" to listOf("Rentals" to "main?tab={tab}", "Saved" to "main?tab={tab}", "Messages" to "messages", "Host application" to "host_pending"),
            "ama@example.com" to listOf("Become a host" to "become_host"),
            "esi@example.com" to listOf("My cars" to "host_shell", "Fleet" to "host_shell"),
        )
        // Every account gets its own launch, as open() starts a new scenario signed in as that
        // account.
        for ((email, rows) in cases) {
            open(email, "dashboard")
            for ((label, expected) in rows) {
                compose.onNodeWithText(label).performScrollTo().performClick()
                compose.waitUntil(5_000) { route() == expected }
                // Saved reuses the main route and is told apart only by its tab argument.
                if (label == "Saved") assertEquals("saved", nav().currentBackStackEntry?.arguments?.getString("tab"))
                // Pops back to the dashboard without removing it, so the next row is tapped from
                // there.
                nav().popBackStack("dashboard", false)
                // The dashboard's Hosting text shows that it is back in view.
                compose.waitForText("Hosting")
            }
            // Closes this account's app before the next account's launch replaces scenario.
            scenario.close()
        }
    }

    @Test
    fun signingOutForgetsTheAccountSoAGuestIsOfferedHosting() {
        // The pending application is what the More tab shows before signing out.
        stub.hostApplications["renter-kofi"] = mutableMapOf("id" to "app-kofi", "status" to "pending")
        scenario = stub.launchApp("kofi@example.com")
        compose.waitForText("Find your ride")
        compose.onNodeWithText("More").performClick()
        compose.waitForText("Your host application is pending review.")
        // performScrollToNode fails when no such node appears, so these scrolls also assert that
        // the rows exist.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Sign out"))
        compose.onNodeWithText("Sign out").performClick()
        compose.waitForText("Continue as guest")
        compose.onNodeWithText("Continue as guest").performClick()
        compose.waitForText("Find your ride")
        compose.onNodeWithText("More").performClick()
        // After signing out and going on as a guest, the same tab offers Become a Host instead of
        // the pending notice.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Become a Host"))
    }

    @Test
    fun eachSupportPageOpensFromTheMoreTabHubAndGoesBack() {
        open("ama@example.com", "support_legal")
        // Pairs each hub row with a heading that its page shows.
        val pages = listOf(
            "Contact us" to "Questions about a trip", "Privacy policy" to "What we keep", "Protection" to "No hidden fees",
            "Cancellation policy" to "Requests and Instant Book", "About Dalrenor" to "Pickup or delivery",
        )
        for ((label, heading) in pages) {
            // Waits for the hub before each tap, since every pass returns to it through Back.
            compose.waitForText(label)
            compose.onNodeWithText(label).performClick()
            compose.waitForText(heading)
            compose.onNodeWithContentDescription("Back").performClick()
            compose.waitUntil(5_000) { route() == "support_legal" }
        }
    }

    @Test
    fun theHostPageShowsRatingReviewsAndCarsAndAnUnknownHostIsRefused() {
        // Two reviews of the host's cars, rated 5 and 4, so the page shows their mean of 4.5 over
        // 2 reviews.
        stub.reviews += mutableMapOf("id" to "r1", "car_id" to "car-corolla", "booking_id" to "b1", "user_id" to "renter-kofi", "rating" to 5, "comment" to "Spotless car.", "created_at" to "2026-11-20T10:00:00Z")
        stub.reviews += mutableMapOf("id" to "r2", "car_id" to "car-rav4", "booking_id" to "b2", "user_id" to "renter-ama", "rating" to 4, "comment" to "Smooth pickup.", "created_at" to "2026-11-25T10:00:00Z")
        // The unknown host has no More-tab row, so open() navigates to its route directly and the
        // page refuses it.
        open("ama@example.com", NavRoutes.hostPublicProfile("nobody"))
        compose.waitForText("Host not found.")
        nav().navigate(NavRoutes.hostPublicProfile("host-esi"))
        compose.waitForText("Esi Owusu")
        compose.onNodeWithText("★ 4.5 · 2 reviews").assertExists()
        // The node with a scroll-to-index action is the page's lazy list. Items there are composed
        // only when scrolled to, so each one is scrolled into view before it is checked.
        val list = compose.onNode(hasScrollToIndexAction())
        list.performScrollToNode(hasText("Smooth pickup."))
        compose.onNodeWithText("Ama Mensah").assertExists()
        list.performScrollToNode(hasText("Kofi Boateng"))
        compose.onNodeWithText("Spotless car.").assertExists()
        // Scrolling to each car in turn also asserts that it is listed.
        list.performScrollToNode(hasText("Hyundai H1 2017"))
        list.performScrollToNode(hasText("Toyota Corolla 2020"))
        compose.onNodeWithText("Toyota Corolla 2020").performClick()
        compose.waitUntil(5_000) { route() == "car_detail/{carId}" }
        // Tapping the car opens its detail route, with that car's id as the argument.
        assertEquals("car-corolla", nav().currentBackStackEntry?.arguments?.getString("carId"))
    }
}
