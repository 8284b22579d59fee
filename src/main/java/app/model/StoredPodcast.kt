package app.model

data class StoredPodcast (val feed_url: String,
                   val title: String,
                   val description: String?,
                   val author: String,
                   val summary: String?,
                   val items: List<*>,
                   val slug: String) {
    /**
     * False when slug is "unknown" or "unprocessed" in any letter case, including Subscription's
     * default.
     */
    private val isProcessed: Boolean =
        !(slug.equals("unknown", ignoreCase = true) || slug.equals("unprocessed", ignoreCase = true))
    }
