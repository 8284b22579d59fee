package app.capsule.theme

/** The colour scheme CapsuleThemeContent gives Compose content; one per dress code. */
enum class ThemeStyle {
    Default, Secondary, Tertiary, Dark, Outline, Success, SuccessVariant, Warning, Info, Disabled, Ghost, Link
}
