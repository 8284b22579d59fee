/*
 * Copies a sync session's items into SyncItem values keyed by id and wraps them with the session
 * in a TrendingAdapter. An Entry kept in cache across calls replaces an item's offset, remaining
 * amount and active flag. Active items then pass a new Entry to cache.k, and inactive items pass
 * their id to cache.l.
 */
package app.sync2

import androidx.collection.m_2

internal class ItemCache {

    private class Entry(
        val offset: Long,
        val length: Long,
        val active: Boolean,
        val count: Int
    )

    private val cache = m_2<Entry>()

    fun clear() {
        cache.a()
    }

    fun buildSnapshot(session: SyncSession, settings: SettingsViewModel): TrendingAdapter {
        val snapshot = m_2<SyncItem>(session.items.size)

        for (item in session.items) {

            val entry = cache.g(item.id)

            // A cached entry overrides the item's own offset, remaining amount and active flag
            val offset = entry?.offset ?: item.start
            // A cached length goes through settings.toRemaining; without an entry the item's full
            // amount is kept.
            val remaining = if (entry == null) item.amount else settings.toRemaining(entry.length)
            // Without an entry the copy is inactive even when item.active is true; item.active
            // goes to play instead.
            val active = entry?.active ?: false

            snapshot.k(item.id, SyncItem(
                id = item.id,
                start = item.start,
                amount = item.amount,
                play = item.active,
                note = item.note,
                offset = offset,
                remaining = remaining,
                active = active,
                complete = false,
                count = item.count,
                now = item.now,
                startEpochMillis = item.startEpochMillis,
                endEpochMillis = item.endEpochMillis
            ))

            if (item.active) {
                cache.k(item.id, Entry(item.start, item.length, item.active, item.count))
            } else {
                cache.l(item.id)
            }
        }
        return TrendingAdapter(snapshot, session)
    }
}
