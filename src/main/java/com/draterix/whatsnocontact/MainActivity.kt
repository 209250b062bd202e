/*
 * Builds a wa.me chat link from a dialling prefix chosen in a dropdown and a typed phone number,
 * then opens it through an ACTION_VIEW intent in whatever app handles the link. The dropdown lists
 * the display labels of a fixed label-to-prefix map. On each click, the text left in the dropdown
 * is looked up again in that same map, so the label itself is the key. Other buttons open
 * AboutUsActivity and show a usage dialog.
 */
package com.draterix.whatsnocontact

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class MainActivity : AppCompatActivity() {

    /**
     * Keys are the exact labels that are shown and matched, and values are digits without "+".
     * Canada and United States both give "1". The "OTRO" entry gives an empty prefix, so the user
     * types the country code as part of the number.
     */
    private val prefixMap = mapOf(
        "España (+34)" to "34",
        "OTRO: INTRODUCIR." to "",
        "Canadá (+1)" to "1",
        "Estados Unidos (+1)" to "1",
        "Reino Unido (+44)" to "44",
        "India (+91)" to "91",
        "Groenlandia (+299)" to "299",
        "San Pedro y Miquelón (+508)" to "508",
        "México (+52)" to "52",
        "Aruba (+297)" to "297",
        "Haití (+509)" to "509",
        "Cuba (+53)" to "53",
        "Martinica (+596)" to "596",
        "Belice (+501)" to "501",
        "Guatemala (+502)" to "502",
        "El Salvador (+503)" to "503",
        "Honduras (+504)" to "504",
        "Nicaragua (+505)" to "505",
        "Costa Rica (+506)" to "506",
        "Panamá (+507)" to "507",
        "Islas Malvinas (+500)" to "500",
        "Perú (+51)" to "51",
        "Argentina (+54)" to "54",
        "Brasil (+55)" to "55",
        "Chile (+56)" to "56",
        "Colombia (+57)" to "57",
        "Venezuela (+58)" to "58",
        "Bolivia (+591)" to "591",
        "Guyana (+592)" to "592",
        "Ecuador (+593)" to "593",
        "Guayana Francesa (+594)" to "594",
        "Paraguay (+595)" to "595",
        "Surinam (+597)" to "597",
        "Uruguay (+598)" to "598"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Forzar el modo oscuro
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

        // Referencias a los Views
        val prefixSpinner = findViewById<AutoCompleteTextView>(R.id.prefixSpinner)
        val openWhatsAppButton = findViewById<Button>(R.id.openWhatsApp)
        val helpButton = findViewById<ImageButton>(R.id.helpButton)

        // Adaptar la lista de prefijos
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line,
            prefixMap.keys.toList()
        )
        // The adapter holds the map keys in the map's declaration order, so the list shows Spain
        // and "OTRO" first.
        prefixSpinner.setAdapter(adapter)
        
        // Manejar el clic del botón "About Us"
        val aboutUsButton = findViewById<Button>(R.id.aboutUsButton)
        aboutUsButton.setOnClickListener {
            val intent = Intent(this, AboutUsActivity::class.java)
            startActivity(intent)
        }

        // Manejar el clic del botón para abrir WhatsApp
        openWhatsAppButton.setOnClickListener {
            val numberInput = findViewById<EditText>(R.id.numberInput)
            val phoneNumber = numberInput.text.toString()
            // The field's raw text is used as the key, so free typing that is not exactly a label,
            // or an empty field, gives null below.
            val selectedPrefixKey = prefixSpinner.text.toString()
            val selectedPrefix = prefixMap[selectedPrefixKey]

            // The prefix is checked before the number, so when both are missing the missing prefix
            // is reported first.
            if (selectedPrefix == null) {
                Toast.makeText(this, "Por favor, selecciona un prefijo.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (phoneNumber.isEmpty()) {
                Toast.makeText(this, "Por favor, introduce un número de teléfono.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val url = "https://wa.me/$selectedPrefix$phoneNumber"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        // Mostrar instrucciones al presionar el ícono de ayuda
        helpButton.setOnClickListener {
            val dialog = MaterialAlertDialogBuilder(this)
                .setTitle("Instrucciones de uso")
                .setMessage(
                    "1- Selecciona el prefijo del número de teléfono al que quieres hablar en la lista desplegable.\n" +
                            "2- Introduce el número de teléfono al que deseas enviar mensajes sin el prefijo.\n" +
                            "3- Pulsa el botón 'Enviar Mensaje'.\n\n" +
                            "En caso de no encontrar el prefijo deseado, selecciona 'OTRO' y añádelo delante del número sin signo + ni números 0."
                )
                .setPositiveButton("Entendido") { _, _ -> }
                .create()
            dialog.show()
            // The positive button exists only once the dialog has been shown, so recolouring it
            // must come after show().
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ResourcesCompat.getColor(resources, R.color.text_color, null))
        }
    }
}
