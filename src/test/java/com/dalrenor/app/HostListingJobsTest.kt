/*
 * Drives MainActivity under Robolectric against ApiStubServer through a renter's host application
 * and a host's listing jobs, then checks both the screen text and the rows the stub stored. Each
 * test signs a stub user in through launch, which saves the session before MainActivity starts.
 * Most tests open straight on a graph route through launchAt. System photo pickers are answered by
 * pick, which must come right after the click that opened the picker. Items in lazy lists are
 * reached with scrollListTo before they can be found, while scrollable columns use click. stop
 * closes the activities first and the stub after them.
 */
package com.dalrenor.app

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalrenor.app.core.analytics.AnalyticsService
import com.dalrenor.app.ui.screens.LISTING_DRAFTS
import com.dalrenor.stubs.ApiStubServer
import com.dalrenor.stubs.Row
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The Robolectric qualifiers fix a 360 by 640 dp screen at xhdpi density, so which cards fit on
 * screen, and which need scrolling, is the same on every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HostListingJobsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own freshly started stub,
     * and rows changed in one test do not carry over to the next.
     */
    private val stub = ApiStubServer().start()

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: ActivityScenario<MainActivity>

    @After
    fun stop() {
        // Activities are closed before the stub, so no screen is still talking to a server that
        // has already gone.
        closeApps()
        stub.close()
    }

    /**
     * Starts MainActivity signed in, opened at a route of its graph by the navigation deep-link extras
     * (as NavDeepLinkBuilder writes them), so a test starts on the screen it is about.
     */
    private fun launchAt(email: String, route: String) =
        launch(email, Intent().putExtra(NavController.KEY_DEEP_LINK_IDS, intArrayOf(0, NavDestination.createRoute(route).hashCode())))

    private fun launch(email: String, extras: Intent) {
        // The user row is looked up by email, so an email with no stub user makes first throw
        // before anything launches. The token comes from the stub for that same email, so the API
        // accepts the saved session.
        container().session.saveSession(stub.tokenFor(email), stub.users.first { it["email"] == email }["id"] as String, email)
        // Any outstanding analytics consent decision is answered with a refusal before the
        // activity starts, so every launch begins with consent already settled.
        if (AnalyticsService.needsConsentDecision()) AnalyticsService.setConsent(false)
        app = launchMain(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtras(extras))
    }

    /** Answers the system picker the screen just opened with these files. */
    private fun ActivityScenario<MainActivity>.pick(count: Int) = onActivity { activity ->
        val uris = (1..count).map { Uri.fromFile(File.createTempFile("picked", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }) }
        // The first file is both the result's data and the head of its clip data, and the rest are
        // only appended to the clip. The result therefore reads the same whether the screen takes
        // one file from the data or several from the clip.
        val result = Intent().setData(uris[0])
        result.clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        val shadow = shadowOf(activity)
        // nextStartedActivityForResult takes the most recent picker launch off Robolectric's
        // queue, and the result is delivered against that launch's intent. Each pick therefore
        // answers exactly one click, and calling pick when no picker was started leaves nothing to
        // answer.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
    }

    /**
     * Lazy-list items far off screen are not yet in the semantics tree, so onNodeWithText alone
     * would miss them. This scrolls the single node that offers a scroll-to-node action until a
     * node with the text is composed. onNode fails if more than one such node exists.
     */
    private fun scrollListTo(text: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    /**
     * performScrollTo only reaches a node already in the tree, so this suits scrollable columns
     * but not far lazy-list items.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * A car with no car_photos entry, or one whose entry is not a list, counts as having no
     * photos.
     */
    @Suppress("UNCHECKED_CAST")
    private fun photos(car: Row) = car["car_photos"] as? List<Row> ?: emptyList()

    @Test
    fun aRenterAppliesToHostWithBothIdSidesAndCanReopenThePendingApplication() {
        launchAt("kofi@example.com", "become_host")
        compose.waitForText("Kofi Boateng")
        compose.onNodeWithText("Your experience", substring = true).performTextInput("Two years renting out a sedan.")
        scrollListTo("Fleet size: 1")
        // The fleet counter starts at 1, so one press of + gives the 2 asserted in fleet_size
        // below.
        compose.onNodeWithText("+").performClick()
        scrollListTo("Add ID front")
        compose.onNodeWithText("Add ID front").performClick()
        app.pick(1)
        scrollListTo("Submit application")
        // Only the ID front has been picked, so the submission must be refused on screen. Nothing
        // may reach the server either, which the null lookup by the renter's id confirms.
        compose.onNodeWithText("Submit application").performClick()
        compose.waitForText("ID back image is required")
        assertNull(stub.hostApplications["renter-kofi"])

        scrollListTo("Add ID back")
        compose.onNodeWithText("Add ID back").performClick()
        app.pick(1)
        // The face photo is picked right after the ID back, without scrolling. Once the
        // application succeeds, the photo must show up as the profile's avatar_url among the
        // stub's uploads.
        compose.onNodeWithText("Add face photo").performClick()
        app.pick(1)
        scrollListTo("Submit application")
        compose.onNodeWithText("Submit application").performClick()
        compose.waitForText("Your application is under review", substring = true)
        val stored = stub.hostApplications.getValue("renter-kofi")
        assertEquals("pending", stored["status"])
        assertEquals(2, stored["fleet_size"])
        assertEquals("Two years renting out a sedan.", stored["experience"])
        // Both ID image paths stored with the application must name files the stub actually
        // received, not local picker URIs.
        assertTrue(stored["id_front_path"] in stub.uploads && stored["id_back_path"] in stub.uploads)
        assertTrue(stub.profiles.getValue("renter-kofi")["avatar_url"] in stub.uploads)

        // Reopening the pending application must keep its images, shown by Replace labels in place
        // of the Add labels.
        compose.onNodeWithText("Review application").performScrollTo().performClick()
        compose.waitForText("Become a host")
        scrollListTo("Replace ID back")
        compose.onNodeWithText("Replace ID front").assertExists()

        compose.onNodeWithText("Favorites").performClick()
        // Selection is read from the semantics selected flag, so this passes only when the node
        // showing Saved is selected, not just present on screen.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Saved") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        // After a system back press the bar must still show Favorites; Home is then chosen and
        // must itself become selected.
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Favorites")
        compose.onNodeWithText("Home").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Home") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aHostBookingOpensTheShellOnBookingsAndTheDashboardCountsAndOpensRoutes() {
        // The booking id and the host recipient role arrive as launch extras, and the shell must
        // then start with its Bookings tab selected.
        launch("esi@example.com", Intent().putExtra(MainActivity.EXTRA_BOOKING_ID, "bk-1").putExtra(MainActivity.EXTRA_RECIPIENT_ROLE, "host"))
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Bookings") and isSelected()).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Dashboard").performClick()
        // The wait needs a single node that holds both Listings and 6, which matches the six cars
        // the stub starts with.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Listings") and hasText("6")).fetchSemanticsNodes().isNotEmpty() }
        // One car is paused on the server while the dashboard is open. Leaving for My cars and
        // coming back gives the dashboard a chance to read the change, so Live now must show 5:
        // six listings less the paused one.
        stub.car("car-fit")["is_available"] = false
        compose.onNodeWithText("Manage my cars").performClick()
        compose.waitForText("My cars")
        compose.onNodeWithText("Dashboard").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Live now") and hasText("5")).fetchSemanticsNodes().isNotEmpty() }

        click("List a new car")
        compose.waitForText("Submit listing")
        // Back from the listing form must return to the dashboard. Its Guest reviews row then has
        // to open a screen with no Host dashboard text left.
        compose.onNodeWithContentDescription("Back").performClick()
        click("Guest reviews")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Host dashboard").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun theHostsCarsShowStatusPriceAndPlaceAndTogglingPausesOneOnTheServer() {
        launchAt("esi@example.com", "host_shell")
        compose.waitForText("Cars")
        compose.onNodeWithText("Cars").performClick()
        compose.waitForText("Hyundai H1 2017")
        // The card must show the car's place, its daily price with the cedi sign, and its approval
        // status.
        compose.onNodeWithText("Sekondi Takoradi Metropolitan, Western Region").assertExists()
        compose.onNodeWithText("GH₵700 / day").assertExists()
        compose.onAllNodesWithText("Approved").onFirst().assertExists()
        // onFirst expects the car-h1 card to come first, so this toggle acts on that car, and its
        // server row must then turn unavailable.
        compose.onAllNodesWithText("Toggle").onFirst().performClick()
        compose.waitForText("Paused: hidden from renters")
        assertEquals(false, stub.car("car-h1")["is_available"])
    }

    @Test
    fun aHostListsACarWithTwoPhotosAfterARefusedEmptySubmissionAndThenChangesItsPrice() {
        launchAt("esi@example.com", "host_shell")
        compose.waitForText("List a new car")
        click("List a new car")
        // An empty form is refused on screen and no car is created, so the stub still holds
        // exactly its six starting cars.
        click("Submit listing")
        compose.waitForText("Add a title for your listing.")
        assertEquals(6, stub.cars.size)

        compose.onNodeWithText("Brand").performScrollTo().performClick()
        compose.waitForText("Kia")
        compose.onNodeWithText("Kia").performClick()
        compose.onNodeWithText("Model").performScrollTo().performClick()
        compose.waitForText("Picanto")
        compose.onNodeWithText("Picanto").performClick()
        // Picking a brand and then a model must fill the title with both words together. The next
        // submission is then refused only for the missing price.
        compose.waitForText("Kia Picanto")
        click("Submit listing")
        compose.waitForText("Set a daily price for your listing.")
        compose.onNodeWithText("Daily price (GHS)").performScrollTo().performTextInput("300")
        click("Add from Photos")
        // Both files from a single pick must appear, checked through the second thumbnail's
        // content description.
        app.pick(2)
        compose.onNodeWithContentDescription("Picked photo 2").assertExists()
        click("Submit listing")
        compose.waitForText("Listing submitted for review.")
        val car = stub.cars.last()
        // The new row must carry the composed title, pending approval, the price stored as the
        // Double 300.0, and the signed-in host's id as owner.
        assertEquals(listOf("Kia Picanto", "pending", 300.0, "host-esi"), listOf(car["title"], car["approval_status"], car["daily_price"], car["owner_id"]))
        assertEquals(2, photos(car).size)
        // The first picked photo becomes the cover, so image_url must equal car_photos[0].url.
        assertEquals(photos(car)[0]["url"], car["image_url"])
        val drafts = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences(LISTING_DRAFTS, Context.MODE_PRIVATE)
        // A successful submit must remove the new-listing draft stored under draft_new in
        // LISTING_DRAFTS.
        assertFalse(drafts.contains("draft_new"))

        // Waits up to 10 seconds for the confirmation to go away before switching to the Cars tab.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Listing submitted for review.").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Cars").performClick()
        compose.waitForText("Kia Picanto")
        compose.onAllNodesWithText("Pending").onFirst().assertExists()
        compose.onAllNodesWithText("Edit").onFirst().performClick()
        compose.waitForText("Save changes")
        compose.onNodeWithText("Daily price (GHS)").performScrollTo().performTextReplacement("350")
        click("Save changes")
        // car is the map fetched above, so this wait passes only if the stub updates that same row
        // in place. The title check then shows that a price-only save leaves the title unchanged.
        compose.waitUntil(5_000) { car["daily_price"] == 350.0 }
        assertEquals("Kia Picanto", car["title"])
    }

    @Test
    fun aHostAddsAndRemovesAListingPhoto() {
        launchAt("esi@example.com", "host_shell")
        compose.waitForText("Cars")
        compose.onNodeWithText("Cars").performClick()
        compose.waitForText("Hyundai H1 2017")
        compose.onAllNodesWithText("Photos").onFirst().performClick()
        compose.waitForText("No photos yet.")
        compose.onNodeWithText("Add photos").performClick()
        app.pick(1)
        // Cover appears once the picked photo is on the listing, and the server row must then hold
        // exactly one photo.
        compose.waitForText("Cover")
        assertEquals(1, photos(stub.car("car-h1")).size)
        // Remove must delete the photo from both the screen and the server row.
        compose.onNodeWithText("Remove").performClick()
        compose.waitForText("No photos yet.")
        assertTrue(photos(stub.car("car-h1")).isEmpty())
    }

    @Test
    fun aHostBlocksDatesAndTheServersCarHasThem() {
        launchAt("esi@example.com", "host_shell")
        compose.waitForText("Cars")
        compose.onNodeWithText("Cars").performClick()
        compose.waitForText("Hyundai H1 2017")
        compose.onAllNodesWithText("Availability").onFirst().performClick()
        compose.waitForText("No blocked dates: renters can book any day.")
        compose.onNodeWithText("Start Date (ISO-8601)").performTextInput("2026-12-24")
        compose.onNodeWithText("End Date (ISO-8601)").performTextInput("2026-12-26")
        click("Save Availability Window")
        // The saved window is shown as an inclusive range, and the server stores every day in it.
        // An end two days after the start therefore gives three blocked dates.
        compose.waitForText("2026-12-24 to 2026-12-26")
        assertEquals(listOf("2026-12-24", "2026-12-25", "2026-12-26"), stub.car("car-h1")["blocked_dates"])
    }
}
