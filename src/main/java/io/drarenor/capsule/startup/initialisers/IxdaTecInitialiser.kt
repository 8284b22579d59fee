/*
 * Registers the app's fixed list of IxdaTec themes with IxdaTecManager during androidx.startup
 * initialisation and returns that same array. The companion also exposes themes, a read-only list
 * for display. It starts with an "Auto" entry, followed by each registered theme paired with a
 * flag that is true only for bumblebee, backpack and tinted-tofu. The initialiser declares no
 * dependencies on other initialisers.
 */
package io.drarenor.capsule.startup.initialisers

import android.content.Context
import androidx.startup.Initializer
import ixdatec.IxdaTec
import ixdatec.IxdaTecManager
import studio.goodegg.capsule.R
import app.util.toApp

class IxdaTecInitialiser : Initializer<Array<IxdaTec>> {
        companion object {
            /**
             * This order is the order passed to IxdaTecManager.setUp and returned from create.
             */
            private val dressCodes = arrayOf(
                    IxdaTec(id = "dark-haiku", theme = R.style.Theme_Capsule_Dark_Haiku, stable = 1),
                    IxdaTec(id = "midnight-amoled", theme = R.style.Theme_Capsule_Dark_MidnightAmoled),
                    IxdaTec(id = "haiku", theme = R.style.Theme_Capsule_Light_Haiku, stable = 0),
                    IxdaTec(id = "pagoda", theme = R.style.Theme_Capsule_Dark_Pagoda),
                    IxdaTec(id = "icecap", theme = R.style.Theme_Capsule_Light_IceCap),
                    IxdaTec(id = "tofu", theme = R.style.Theme_Capsule_Light_Tofu),
                    IxdaTec(id = "lantern", theme = R.style.Theme_Capsule_Dark_Lantern),
                    IxdaTec(id = "neon", theme = R.style.Theme_Capsule_Dark_Neon),
                    IxdaTec(id = "midnight", theme = R.style.Theme_Capsule_Dark_Midnight),
                    IxdaTec(id = "bumblebee", theme = R.style.Theme_Capsule_Dark_BumbleBee),
                    IxdaTec(id = "backpack", theme = R.style.Theme_Capsule_Light_Backpack),
                    IxdaTec(id = "tinted-tofu", theme = R.style.Theme_Capsule_Light_TintedTofu)
            )


            /**
             * For example, themes[0] is (false, Auto), themes[1] is (false, dark-haiku) and
             * themes[10] is (true, bumblebee). Auto reuses the light haiku style but is never
             * passed to setUp.
             */
            val themes = dressCodes.map { ixdaTec ->
                Pair(ixdaTec.id.equalsAny("bumblebee", "backpack", "tinted-tofu"), ixdaTec)
            }.toMutableList().also { it.add(0, Pair(false, IxdaTec("Auto", R.style.Theme_Capsule_Light_Haiku))) }.toList()
        }

    override fun create(context: Context): Array<IxdaTec> {
        context.toApp().let {
            IxdaTecManager.setUp(it, *dressCodes)
        }
        return dressCodes
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
