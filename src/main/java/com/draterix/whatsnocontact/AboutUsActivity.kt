/*
 * Shows the about screen by setting the activity_about_us layout as its content and does nothing
 * else.
 */
package com.draterix.whatsnocontact

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class AboutUsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
    }
}
