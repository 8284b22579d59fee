package io.drarenor.capsule.startup.initialisers

import android.content.Context
import appstartup.Initialiser
import app.ui2.ImageLoader
import util.toApp

class PicassoInitialiser : Initialiser<List<String>> {
    override fun create(context: Context): List<String> {
        // The work here is the image loader setup. The empty list returned carries no data.
        ImageLoader.setupPicasso(context.toApp())
        return emptyList()
    }

    override fun dependencies(): List<Class<out Initialiser<*>>> = emptyList()
}
