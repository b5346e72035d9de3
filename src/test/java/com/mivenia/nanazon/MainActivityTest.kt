/*
 * Robolectric tests that start the app's launcher activity and check what its Compose splash
 * exposes through semantics, first right after start and then until it disappears. Each test calls
 * launch, which stores the controller that the @After method destroys, so a test that never
 * launches fails in teardown.
 */
package com.mivenia.nanazon

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var controller: ActivityController<out Activity>

    // Starts the activity that the manifest names as the launcher, as the app is started.
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Both !! throw if the manifest declares no launcher activity, failing the test before any
        // activity is built.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(intent.component!!.className!!).asSubclass(Activity::class.java)
        controller = Robolectric.buildActivity(type, intent).setup()
        return controller.get()
    }

    // Disposing the splash cancels its effect, so no Compose dispatch is left pending for the next test.
    @After
    fun destroy() {
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shown(activity: Activity): List<String> {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        // Merging is off, so each semantics node adds its own content descriptions, then its
        // texts, in tree order; an empty result means nothing is shown.
        return (content.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(false).flatMap {
            it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } +
                it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { text -> text.text }
        }
    }

    @Test
    fun startShowsTheSplash() {
        assertEquals(listOf("Nanazon", "Welcome to Nanazon", "v1.0.0"), shown(launch()))
    }

    @Test
    fun splashFinishesAfterItsSequence() {
        val start = System.nanoTime()
        val activity = launch()
        // delay() in the splash runs on real time, its animations on the looper's clock.
        while (shown(activity).isNotEmpty()) {
            // 20_000_000_000 ns caps the wait at 20 s.
            assertTrue("still shown", System.nanoTime() - start < 20_000_000_000)
            Thread.sleep(20)
            // Each pass advances real time and the looper clock by 20 ms together, so both kinds
            // of waiting progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // 2_100_000_000 ns means the splash must last at least 2.1 s of real time.
        assertTrue("gone too soon", System.nanoTime() - start >= 2_100_000_000)
    }
}
