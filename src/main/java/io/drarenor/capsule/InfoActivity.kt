/*
 * Shows the info layout, applying the theme before super.onCreate so it is in place before any
 * view is created.
 */
package io.drarenor.capsule

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import studio.goodegg.capsule.R
import ixdatec.IxdaTecManager

class InfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        IxdaTecManager.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
    }
}
