package com.draterix.whatsnocontact

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class WhatsAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Obtiene el texto guardado desde las preferencias.
        val prefs = getSharedPreferences("prefs", MODE_PRIVATE)
        // The stored value is not removed here and stays until the next selection overwrites it.
        val selectedText = prefs.getString("selected_text", "")

        if (!selectedText.isNullOrBlank()) {
            // Generar URL de WhatsApp.
            val phoneNumber = selectedText.replace("[^0-9]".toRegex(), "")
            val chatUrl = "https://wa.me/${phoneNumber.trimStart('0')}"

            // Iniciar el Intent para abrir WhatsApp.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(chatUrl)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "No se pudo iniciar WhatsApp.", Toast.LENGTH_LONG).show()
            }

            // Finaliza la actividad después de abrir el chat.
            finish()
        }
    }
}
