package app.network

/**
 * Gives the locale mode stored in the settings; "LOCALE" means the device's own country.
 */
interface LocaleResolver {
    fun getLocale(): String
}
