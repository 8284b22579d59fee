package feed

import app.auth.TimeBucketCodec

/**
 * Signs a timestamp for the sync requests: the check (i) and the timestamp itself (r).
 */
fun signTimestamp(timestamp: Long): Pair<Long, Long> = TimeBucketCodec.toBucket(timestamp) to timestamp
