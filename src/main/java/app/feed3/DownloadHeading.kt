package app.feed3

data class DownloadHeading(val heading: String) : DownloadRowBase() {
    /**
     * The id is the heading's character count, e.g. "Today" gives 5.
     */
    override val id = heading.length
}
