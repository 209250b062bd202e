/*
 * Drives MainActivity under Robolectric through its views. Each test fills the prefix and number
 * fields or taps buttons, then checks what resulted: the intents started, the toasts shown and the
 * dialogs opened.
 */
package com.draterix.whatsnocontact

import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.*
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity, already
     * created, started and resumed by setup.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val prefix = activity.findViewById<AutoCompleteTextView>(R.id.prefixSpinner)
    private val help = activity.findViewById<ImageButton>(R.id.helpButton)

    /**
     * Returns the next intent the activity started, or null when the click started nothing. The
     * null case is how the warning tests detect a refused send. Passing false to setText skips
     * filtering, so no dropdown opens.
     */
    private fun send(prefixLabel: String, number: String): Intent? {
        prefix.setText(prefixLabel, false)
        activity.findViewById<EditText>(R.id.numberInput).setText(number)
        activity.findViewById<Button>(R.id.openWhatsApp).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun startsInNightModeAndOpensAboutUs() {
        val uiMode = activity.resources.configuration.uiMode
        // Masking keeps only the night bits of uiMode, so other configuration flags don't affect
        // the comparison.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertTrue(help.isShown && help.drawable != null)

        activity.findViewById<Button>(R.id.aboutUsButton).performClick()
        val about = Robolectric.buildActivity(AboutUsActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        val text = about.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertTrue(text.text.contains("sin guardarlo como contacto"))
    }

    @Test
    fun tapOnPrefixListsAllLabelsAndPicksOne() {
        // A down event followed by an up event at the same point acts as a tap. Idling the main
        // looper then runs any posted work before the popup is checked.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            prefix.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefix.isPopupShowing)
        // Index 33 is the last of the 34 entries, so both the first and the last labels are
        // checked.
        assertEquals(34, prefix.adapter.count)
        assertEquals("España (+34)", prefix.adapter.getItem(0))
        assertEquals("Uruguay (+598)", prefix.adapter.getItem(33))

        // performCompletion takes the item at listSelection, so index 8 has to be the México
        // entry.
        prefix.listSelection = 8
        prefix.performCompletion()
        assertEquals("México (+52)", prefix.text.toString())
    }

    @Test
    fun sendOpensChatWithPrefixAndNumber() {
        val chat = send("España (+34)", "600123456")!!
        assertEquals(Intent.ACTION_VIEW, chat.action)
        // The prefix digits, without the plus sign, are joined to the number: (+34) and 600123456
        // give 34600123456.
        assertEquals("https://wa.me/34600123456", chat.dataString)
    }

    @Test
    fun sendWithoutPrefixOrNumberOnlyWarns() {
        // Neither incomplete case starts an activity, and each one leaves a different latest
        // toast.
        assertNull(send("", "600123456"))
        assertEquals("Por favor, selecciona un prefijo.", ShadowToast.getTextOfLatestToast())
        assertNull(send("OTRO: INTRODUCIR.", ""))
        assertEquals("Por favor, introduce un número de teléfono.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun helpShowsInstructionsUntilUnderstood() {
        help.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val steps = dialog.findViewById<TextView>(android.R.id.message)!!.text
        assertTrue(steps.contains("3- Pulsa el botón 'Enviar Mensaje'."))
        val understood = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Entendido", understood.text.toString())
        // getColor resolves text_color for the activity's current night configuration, so the
        // button must use that same resolved value.
        assertEquals(activity.getColor(R.color.text_color), understood.currentTextColor)

        understood.performClick()
        // Idling runs any work the click queued on the main looper before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
