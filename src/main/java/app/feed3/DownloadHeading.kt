package app.feed3

data class DownloadHeading(val heading: String) : DownloadRowBase() {
    /**
     * The heading text doubles as id, so distinct headings never share one.
     */
    override val id = heading
}
