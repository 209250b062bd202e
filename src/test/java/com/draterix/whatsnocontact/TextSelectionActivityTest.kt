/*
 * Tests TextSelectionActivity as the handler for the text-selection menu. select launches it with
 * text in EXTRA_PROCESS_TEXT and returns whatever it started. openChat then runs that intent
 * through WhatsAppActivity to see which chat link it opens.
 */
package com.draterix.whatsnocontact

import android.content.Intent
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TextSelectionActivityTest {

    private val application = RuntimeEnvironment.getApplication()

    private fun select(text: String, action: String = Intent.ACTION_PROCESS_TEXT): Intent? {
        val intent = Intent(action).putExtra(Intent.EXTRA_PROCESS_TEXT, text)
        val activity = Robolectric.buildActivity(TextSelectionActivity::class.java, intent).setup().get()
        // Every launch must finish the activity immediately, whether or not it forwarded the text.
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    private fun openChat(started: Intent) =
        Robolectric.buildActivity(WhatsAppActivity::class.java, started).setup().get()

    @Test
    fun selectedNumberOpensChat() {
        val menu = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
        // single() fails unless exactly one activity handles plain-text process-text intents, and
        // that activity must be this one.
        val offered = application.packageManager.queryIntentActivities(menu, 0)
        assertEquals(TextSelectionActivity::class.java.name, offered.single().activityInfo.name)

        val whatsApp = openChat(select("0034 600-123-456")!!)
        val chat = shadowOf(whatsApp).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        // The dashes, spaces and leading 00 of 0034 600-123-456 are dropped, giving 34600123456.
        assertEquals("https://wa.me/34600123456", chat.dataString)
        assertTrue(whatsApp.isFinishing)
    }

    @Test
    fun blankTextOtherLaunchOrNoChatAppOpenNothing() {
        assertNull(select("  "))
        assertNull(select("600123456", Intent.ACTION_MAIN))

        // With activity checking on, a start that no registered activity resolves fails. The test
        // therefore expects no started intent and the failure toast instead.
        shadowOf(application).checkActivities(true)
        val whatsApp = openChat(select("+34 600 12 34 56")!!)
        assertNull(shadowOf(whatsApp).nextStartedActivity)
        assertEquals("No se pudo iniciar WhatsApp.", ShadowToast.getTextOfLatestToast())
    }
}
