/*
 * Runs setupPicasso on the application at startup. The empty list it returns carries no data, and
 * it declares no dependencies.
 */
package io.drarenor.capsule.startup.initialisers

import android.content.Context
import androidx.startup.Initializer
import app.ui2.ImageLoader.setupPicasso
import app.util.toApp

class PicassoInitialiser : Initializer<List<String>> {
    override fun create(context: Context): List<String> {
        context.toApp().setupPicasso()
        return emptyList()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
