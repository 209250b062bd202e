package com.draterix.whatsnocontact

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class TextSelectionActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any launch other than the text-selection menu closes at once with no UI.
        if (intent?.action != Intent.ACTION_PROCESS_TEXT) {
            finish()
            return
        }

        // Obtiene el texto seleccionado
        val selectedText = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)
            ?.toString().orEmpty()

        // Verifica si el texto seleccionado está vacío.
        if (selectedText.isNotBlank()) {
            // Guarda el texto seleccionado en las preferencias
            val prefs = getSharedPreferences("prefs", MODE_PRIVATE)

            // The text is passed to WhatsAppActivity through this prefs file and key, so both
            // names must match there.
            prefs.edit().putString("selected_text", selectedText).apply()

            // Inicia WhatsAppActivity.
            val activityIntent = Intent(this, WhatsAppActivity::class.java).apply {
                // Opens WhatsAppActivity in a new task rather than inside the app that offered the
                // text.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(activityIntent)
            finish()
        } else {
            // Si el texto está vacío, cierra la actividad.
            finish()
        }
    }
}
