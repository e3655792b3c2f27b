/*
 * Launches the app against the stub API, waits until no node shows the text "Dalrenor", then walks
 * the semantics tree depth-first and prints each text it finds, in tree order.
 */
package com.dalrenor.app

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import com.dalrenor.stubs.ApiStubServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command, not part of the test suite: MainActivity under Robolectric against
 * the stub API, signed in as -Dstart.email when given; prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    /**
     * Started when the class is built, so the stub is already serving before launchApp runs; stop
     * closes it after the apps.
     */
    private val stub = ApiStubServer().start()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() {
        closeApps()
        stub.close()
    }

    @Test
    fun start() {
        // An absent or blank property becomes null.
        stub.launchApp(System.getProperty("start.email")?.takeIf { it.isNotBlank() })
        // Polls for up to 10 seconds and throws on timeout.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Dalrenor").fetchSemanticsNodes().isEmpty() }
        compose.waitForIdle()
        val lines = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.children.forEach(::collect)
        }
        // The unmerged tree keeps texts on their own nodes, so each is printed once.
        collect(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("== First screen (API stub at ${stub.baseUrl}):")
        lines.forEach { println("   $it") }
    }
}
