/*
 * Shared helpers for the Robolectric tests: a polling wait that runs main-looper work, access to
 * the app's own container, and launching MainActivity signed in or out. Every launch goes through
 * launchMain(), which swaps Coil's loader for one that fails every image and records the scenario
 * in a process-wide list. closeApps() closes those scenarios newest first and empties the list, so
 * each test class calls it in @After. The Compose helpers wrap node lookups in timed waits and
 * counts.
 */
package com.dalrenor.app

import android.content.Intent
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.DefaultRequestOptions
import coil.request.Disposable
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.ImageResult
import kotlinx.coroutines.CompletableDeferred
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalrenor.app.core.analytics.AnalyticsService
import com.dalrenor.stubs.ApiStubServer
import com.dalrenor.app.ui.viewmodel.AppViewModel
import com.dalrenor.app.ui.viewmodel.AppViewModelFactory
import org.robolectric.shadows.ShadowLooper

/** Polls until the condition holds, running the main looper's due work in between. */
fun awaitUntil(timeoutMs: Long = 5_000, condition: () -> Boolean) {
    // The condition is checked after each idle and before the deadline is tested, so it is checked
    // at least once even with a zero timeout.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Runs what is due on the main looper, so posted callbacks the condition depends on get to
        // run between checks.
        ShadowLooper.idleMainLooper()
        if (condition()) return
        // An AssertionError makes JUnit report the wait as a test failure.
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** The application's own container, as DalrenorApplication built it. */
fun container(): AppContainer = ApplicationProvider.getApplicationContext<DalrenorApplication>().container

/** A view model made the way the app makes it, once its bootstrap has finished. */
fun newViewModel(): AppViewModel =
    AppViewModelFactory(container()).create(AppViewModel::class.java).also { vm -> awaitUntil { !vm.bootstrapping.value } }

/**
 * Starts the app from MainActivity as the launcher does, signed in as the given seeded account or
 * signed out, with the analytics question already answered.
 */
fun ApiStubServer.launchApp(email: String? = null): ActivityScenario<MainActivity> {
    // Saves the stub's token and the seeded user's id as the stored session before launch; first()
    // throws when no seeded user has that email.
    email?.let { container().session.saveSession(tokenFor(it), users.first { user -> user["email"] == it }["id"] as String, it) }
    // Answers only an undecided question, and always with a denial; a decision a test already made
    // is kept.
    if (AnalyticsService.needsConsentDecision()) AnalyticsService.setConsent(false)
    // launchMain() records the scenario for closeApps().
    return launchMain()
}

/**
 * Process-wide, so scenarios from every test collect here until closeApps() empties the list.
 */
private val launched = mutableListOf<ActivityScenario<MainActivity>>()

/**
 * Coil as the tests see it: every image fails at once. Under Robolectric a real image load in a
 * test after the first one keeps Compose from ever going idle.
 */
private object NoImages : ImageLoader {
    // Default options, no components and no caches, so no image is kept between requests.
    override val defaults = DefaultRequestOptions()
    override val components = ComponentRegistry()
    override val memoryCache: MemoryCache? = null
    override val diskCache: DiskCache? = null
    // Every request fails the same way, with no drawable and this exception as the cause.
    private fun failed(request: ImageRequest) = ErrorResult(null, request, IllegalStateException("images are not loaded in tests"))
    // The job is already completed with the failure and the Disposable reports itself disposed, so
    // no caller waits on a load.
    override fun enqueue(request: ImageRequest): Disposable = object : Disposable {
        override val job = CompletableDeferred<ImageResult>(failed(request))
        override val isDisposed = true
        override fun dispose() = Unit
    }
    // The suspending path returns the same failure at once.
    override suspend fun execute(request: ImageRequest): ImageResult = failed(request)
    override fun shutdown() = Unit
    override fun newBuilder(): ImageLoader.Builder = throw UnsupportedOperationException()
}

/** Launches MainActivity (with the intent's extras or link when given), to be closed by closeApps(). */
fun launchMain(intent: Intent? = null): ActivityScenario<MainActivity> =
    Coil.setImageLoader(NoImages).let { if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent) }.also { launched += it }

/** Ends every activity the test launched, so none is left for the next test's compose rule. */
fun closeApps() {
    // Newest first; runCatching lets the rest close even if one close throws.
    launched.asReversed().forEach { runCatching { it.close() } }
    // Cleared so a later call does not close the same scenarios again.
    launched.clear()
}

/** Waits until some node shows the text. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 5_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }

/** How many nodes show exactly this text. */
fun ComposeTestRule.onAllNodesWithTextCount(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().size
