package app.files

/**
 * A row or model that list diffing and adapters tell apart by its id.
 */
interface Identifiable {
    val id: Any
}
