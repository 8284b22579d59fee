package app.network

/**
 * Gives LocaleInterceptor the locale mode: "LOCALE" for the device's country, else a country code.
 */
interface LocaleResolver {
    fun getLocale(): String
}
