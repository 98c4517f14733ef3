/*
 * Exercises SettingFragment inside MainActivity. Each test starts from reset state with a config
 * server running, opens the settings tab by clicking its navigation item, and idles 300 ms. click
 * performs a click on a view of the fragment and then idles. fragment and preferences are looked
 * up again on each access, so they follow a recreated view. Switch changes are checked both in the
 * fragment's binding and in the stored preferences, and tapWrongCell opens ColoringActivity on cat
 * to see whether coloring follows them. Other tests check the intents and toasts of the share,
 * rate and feedback rows and the about dialog.
 */
package com.lanberia.app.pixelcoloring

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.fragment.SettingFragment
import com.lanberia.app.pixelcoloring.activity.ColoringActivity
import com.lanberia.app.pixelcoloring.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ConfigServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    private lateinit var server: ConfigServer
    private lateinit var activity: MainActivity

    /**
     * Found by tag on every access, so after recreateView it reaches the current binding.
     */
    private val fragment get() = activity.supportFragmentManager.findFragmentByTag("SettingFragment") as SettingFragment

    private val preferences get() = fragment.viewModel.settings.preferences

    @Before
    fun setUp() {
        TestSupport.reset()
        server = TestSupport.startConfigServer()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.navigation_settings).performClick()
        TestSupport.idle(300)
    }

    @After
    fun tearDown() = server.stop()

    private fun click(id: Int) {
        fragment.requireView().findViewById<View>(id).performClick()
        TestSupport.idle()
    }

    /** Opens coloring for cat and taps a cell of another number than the selected colour: did it paint? */
    private fun tapWrongCell(): Pair<ColoringActivity, Boolean> {
        // Seeding must finish before cat's cells can load in the coloring screen.
        TestSupport.awaitSeeded()
        val intent = Intent(TestSupport.context, ColoringActivity::class.java).putExtra("key_image_id", "cat".hashCode().toLong())
        val coloring = Robolectric.buildActivity(ColoringActivity::class.java, intent).setup().get()
        val view = coloring.binding.image
        // Idles up to 50 rounds of 100 ms until the cells are loaded, the scale is positive and
        // the palette exists.
        repeat(50) { if (view.cells.size() == 0 || view.scale <= 0 || coloring.viewModel.paletteList.value == null) TestSupport.idle(100) }
        // The first palette colour is taken as the selected one.
        val color = coloring.viewModel.paletteList.value!![0].color
        // Picks the first cell whose final colour differs from the selected one; first throws if
        // every cell has that colour.
        val index = (0 until view.cells.size()).first { view.cells.valueAt(it).finalColor != color }
        val point = view.cells.valueAt(index).let { view.cellCenter(it.x + 3, it.y + 3) }
        val time = SystemClock.uptimeMillis()
        // A down and then an up 10 ms later at the same point make a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, point.x, point.y, 0))
        // The tap counts as painted when the cell's current colour became the selected colour.
        return coloring to (view.cells.valueAt(index).color == color)
    }

    /**
     * True once the shadow Vibrator has recorded a positive duration.
     */
    private val vibrated get() = shadowOf(TestSupport.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds > 0

    /** Each switch row flips its switch, stores its key, and coloring then follows it. */
    @Test
    fun switchesAreStoredAndFollowedByColoring() {
        // All three switches start checked, which are the defaults.
        fragment.binding.run { assertTrue(switch1.isChecked && switch2.isChecked && switch3.isChecked) }
        click(R.id.paint_wrong_number)
        click(R.id.vibration)
        click(R.id.auto_save)
        fragment.binding.run { assertFalse(switch1.isChecked || switch2.isChecked || switch3.isChecked) }
        // The default passed to getBoolean is true, so each key passes only if it is stored as
        // false.
        listOf("key_paint_wrong_numbers", "key_vibration", "key_auto_save").forEach { assertFalse(it, preferences.getBoolean(it, true)) }
        val (coloring, painted) = tapWrongCell()
        assertFalse(painted)
        // Both the coloring view's vibrate flag and the system vibrator must stay off.
        assertFalse(coloring.binding.image.vibrate || vibrated)
        assertFalse(coloring.viewModel.isAutoSaveEnabled())
    }

    /** With the defaults (all on) a wrong colour paints, the tap vibrates and auto save is on. */
    @Test
    fun coloringFollowsDefaults() {
        val (coloring, painted) = tapWrongCell()
        assertTrue(painted && vibrated && coloring.viewModel.isAutoSaveEnabled())
        // A second click on a row turns it back on.
        click(R.id.auto_save)
        click(R.id.auto_save)
        // The default here is false, so the key must be stored as true after the second click.
        assertTrue(fragment.binding.switch3.isChecked && preferences.getBoolean("key_auto_save", false))
    }

    /** A recreated settings view is bound again: its rows still flip their switches. */
    @Test
    fun recreatedViewStillFlipsSwitches() {
        // The rows are clicked only after the view is recreated, so they must be bound again to
        // flip anything.
        TestSupport.recreateView(fragment)
        click(R.id.paint_wrong_number)
        assertFalse(fragment.binding.switch1.isChecked || preferences.getBoolean("key_paint_wrong_numbers", true))
    }

    /** Share opens a chooser with the app's link, rate the market page, feedback the mail app. */
    @Test
    fun shareRateFeedbackStartTheirIntents() {
        // Clicks share, rate and feedback in that order and takes the activity each one started.
        val started = listOf(R.id.share, R.id.rate, R.id.feedback).map {
            click(it)
            shadowOf(activity).nextStartedActivity
        }
        assertEquals(Intent.ACTION_CHOOSER, started[0].action)
        // The chooser wraps the actual send intent, whose text must end with the store details
        // link for this package.
        val text = started[0].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.endsWith("details?id=com.lanberia.app.pixelcoloring"))
        assertEquals(Uri.parse("market://details?id=com.lanberia.app.pixelcoloring"), started[1].data)
        assertEquals("com.google.android.gm", started[2].`package`)
        assertEquals("Feedback for Pixel Coloring", started[2].getStringExtra(Intent.EXTRA_SUBJECT))
        assertNull(ShadowToast.getLatestToast())
    }

    /** Rate and feedback toast when no app takes them, and start once one does. */
    @Test
    fun rateAndFeedbackToastWithoutApp() {
        // With activity checks on, Robolectric fails startActivity for an intent nothing resolves,
        // so the rows fall back to their toasts.
        shadowOf(TestSupport.context).checkActivities(true)
        click(R.id.rate)
        assertEquals("Unable to find a market app", ShadowToast.getTextOfLatestToast())
        click(R.id.feedback)
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanberia.app.pixelcoloring"))
        val mail = Intent(Intent.ACTION_SEND).setType("message/rfc822").setPackage("com.google.android.gm")
        // Registers a resolver and a component for the market intent and for the mail intent, so
        // both can now start.
        listOf(market to "com.android.vending", mail to "com.google.android.gm").forEach { (intent, app) ->
            val info = ResolveInfo().apply { isDefault = true; activityInfo = ActivityInfo().apply { packageName = app; name = "$app.Main" } }
            shadowOf(TestSupport.context.packageManager).addResolveInfoForIntent(intent, info)
            shadowOf(TestSupport.context.packageManager).addActivityIfNotPresent(ComponentName(app, "$app.Main"))
        }
        // Clears the earlier toasts, so the final assertNull sees only toasts from the next two
        // clicks.
        ShadowToast.reset()
        click(R.id.rate)
        assertEquals(market.data, shadowOf(activity).nextStartedActivity.data)
        click(R.id.feedback)
        assertEquals("com.google.android.gm", shadowOf(activity).nextStartedActivity.`package`)
        assertNull(ShadowToast.getLatestToast())
    }

    /** About shows the version; privacy policy does nothing. */
    @Test
    fun aboutShowsVersion() {
        click(R.id.privacy_policy)
        // Privacy policy opens neither a dialog nor an activity.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(activity).nextStartedActivity)
        click(R.id.about_us)
        // The about dialog's version TextView carries the version text.
        assertEquals("Version 1.1.0", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.version).text.toString())
    }
}
