/*
 * Shared helpers with no state of their own. They format millisecond durations and epoch
 * timestamps into display strings, and build the download notification. They tint text and image
 * views from theme attributes and wrap receiver registration so errors are only logged. They also
 * map between PodcastFeedItem, Download, Played, PlayerItem, Station and StoredStation. The
 * mappers chain: for example, a PodcastFeedItem becomes a Download, and that Download's toTrack
 * gives a PlayerItem.
 */
package app.util

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.text.format.DateUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment

import app.model.Download
import app.model.Played
import app.model.StoredStation
import app.ui2.resolveThemeColor

import io.galletix.core_objects.api.PodcastFeedItem
import io.galletix.core_objects.api.PodcastSummary
import io.galletix.core_objects.api.Station
import io.galletix.core_objects.api.TuneResult
import io.drarenor.capsule.App
import io.drarenor.capsule.MainActivity

import player.PlayerItem
import player.ui.PlayerFragment

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import studio.goodegg.capsule.R

/**
 * Hours are not wrapped at 24, and the H:MM:SS form starts at exactly one hour. For example,
 * 3,725,000 ms gives 1:02:05, while 125,000 ms gives 02:05. Minutes and seconds are truncated, not
 * rounded.
 */
fun Long.formatDuration(): String {
    val hours = TimeUnit.MILLISECONDS.toHours(this)
    val minute = TimeUnit.MILLISECONDS.toMinutes(this) % 60
    val second = TimeUnit.MILLISECONDS.toSeconds(this) % 60
    return if (this >= 3_600_000) {
        String.format("%01d:%02d:%02d", hours, minute, second)
    } else {
        String.format("%02d:%02d", minute, second)
    }
}

/**
 * The year is taken in GMT rather than the device zone, as in formatDayMonth and formatDate.
 */
fun Long.formatYear(): String {
    val date = Date(this)
    val formatter = SimpleDateFormat("yyyy", Locale.UK)
    formatter.timeZone = TimeZone.getTimeZone("GMT")
    return formatter.format(date)
}


/**
 * Puts a new PlayerFragment into controls_container, replacing anything already there, and returns
 * it. commit() schedules the transaction, so the fragment is not yet attached when this returns.
 */
fun AppCompatActivity.addControlsFragment() = PlayerFragment().apply {
    supportFragmentManager.beginTransaction().replace(
        R.id.controls_container, this@apply
    ).commit()
}

/**
 * Each of these casts throws if the application object is not App. The Fragment variant also
 * throws when the fragment has no AppCompatActivity.
 */
fun Service.toApp() = (application as App)

fun Context.toApp() = (applicationContext as App)

fun Fragment.toApp() = (activity as AppCompatActivity).toApp()

fun Context.buildDownloadNotification(download: Download, titleText: String): Notification {
    val notifyIntent = Intent(this, MainActivity::class.java)

    // Request code 0 with an identical Intent means every download notification shares one
    // immutable PendingIntent that opens MainActivity.
    val pendingIntent = PendingIntent.getActivity(
        this, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE
    )

    return NotificationCompat.Builder(this, "download")
        .setContentTitle(titleText).setChannelId("download")
        .setSmallIcon(R.drawable.ic_stat_capsule)
        .setColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorAccentPagoda))
        .setContentText(download.title).setSubText(download.artist)
        .setAutoCancel(true).setContentIntent(pendingIntent).setShowWhen(true).setOngoing(false).setVisibility(1)
        .setOnlyAlertOnce(true)
        .build()
}

/**
 * Gives progress as a fraction. Integer division first truncates to a whole percent: position
 * 45,000 of 90,000 gives 50, then 0.5f. A zero or negative duration is replaced by 1 to avoid
 * dividing by zero. A status of 1 returns 1f and a null record returns 0f without dividing.
 */
fun Played?.progressOf() = when {
    this?.status == 1 -> 1f
    this != null -> currentPosition * 100 / (playbackDuration.takeIf { it > 0 } ?: 1) / 100f
    else -> 0f
}

val PodcastFeedItem.isVideo: Boolean get() = mediaType == "video"

val PlayerItem.isVideo get() = mediaType == "video"

/**
 * Any Throwable is caught and only logged, so callers cannot tell whether registration took
 * effect. The unregister helper below behaves the same way.
 */
fun Context.registerReceiverSafely(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter) {
    try {
        registerReceiver(broadcastReceiver, intentFilter)
    }catch (e: Throwable) {
        Log.w("Context", "Trying to register an already registered receiver")
    }
}

fun Context.unregisterReceiverSafely(broadcastReceiver: BroadcastReceiver) {
    try {
        unregisterReceiver(broadcastReceiver)
    }catch (e: Throwable) {
        Log.w("Context", "Trying to unregister a receiver that is not registered")
    }
}

/**
 * Indexes 0, 1 and 4 take the theme accent colour; every other value takes the primary text
 * colour.
 */
fun TextView.applyTextColor(idx: Int) {
    val ctx = when(idx) {
        0, 1, 4 -> context to android.R.attr.colorAccent
        else -> context to android.R.attr.textColorPrimary
    }
    setTextColor(ctx.first.resolveThemeColor(ctx.second))
}

fun TextView.setTextFromRes(res: Int) {
    text = context.getString(res)
}

fun ImageView.tintByState(isActive: Boolean) {
    val ids =  if (isActive) context to android.R.attr.colorAccent
            else context to android.R.attr.textColorPrimary
    setColorFilter(ids.first.resolveThemeColor(ids.second))
}

fun Long.formatDayMonth(): String {
    val date = Date(this)
    val formatter = SimpleDateFormat("dd\nMMM", Locale.UK)
    formatter.timeZone = TimeZone.getTimeZone("GMT")
    return formatter.format(date)
}

/**
 * The Today check uses the device's local day, while any other date is rendered in GMT.
 */
fun Long.formatDate(): String {
    if (DateUtils.isToday(this)) return "Today"
    val date = Date(this)
    val formatter = SimpleDateFormat("dd MMMM y", Locale.UK)
    formatter.timeZone = TimeZone.getTimeZone("GMT")
    return formatter.format(date)
}

/**
 * Unlike the other date formatters, this one renders in the device's default time zone.
 */
fun Long.formatDateTime(): String {
    val date = Date(this)
    val formatter = SimpleDateFormat("HH:mm:ss d-MMM-y", Locale.UK)
    formatter.timeZone = TimeZone.getDefault()
    return formatter.format(date)
}

/**
 * The Download id is the caller's timeStamp, while created is the current time. The author fills
 * both collection and artist, and a null image becomes an empty string.
 */
fun PodcastFeedItem.toDownloadItem(file: File, timeStamp: Long) = Download(
    fileLocation = file.absolutePath,
    created = System.currentTimeMillis(),
    id = timeStamp,
    description = description,
    published = created,
    duration = duration,
    fileSize = fileSize,
    title = title,
    collection = author,
    artist = author,
    networkLocation = media,
    imageUrl = image ?: "",
    status = 4,
    parentFeed = parentFeed,
    parentSlug = parentSlug,
    mediaType = mediaType
)

/**
 * Starts a playback record at position 0, stamped with the current time as played.
 */
fun PodcastFeedItem.toDownloadProgress() = Played(
    title = title,
    currentPosition = 0,
    playbackDuration = duration.toInt(),
    imageUrl = image,
    sourceUrl = media,
    status = 1,
    played = System.currentTimeMillis(),
    author = author,
    description = description,
    published = created,
    duration = duration,
    fileSize = fileSize,
    parentFeedUrl = parentFeed,
    parentSlug = parentSlug,
    mediaType = mediaType
)

fun Download.toTrack() = PlayerItem(
    title = title,
    author = artist,
    imageUrl = imageUrl,
    sourceUrl = fileLocation,
    description = description,
    fileSize = fileSize,
    created = published,
    duration = duration,
    parentSlug = parentSlug,
    parentFeed = parentFeed,
    mediaType = mediaType
)

fun Played.toTrack() = PlayerItem(
    title = title,
    author = author,
    imageUrl = imageUrl,
    sourceUrl = sourceUrl,
    description = description,
    fileSize = fileSize,
    created = published,
    duration = duration,
    parentSlug = parentSlug,
    parentFeed = parentFeedUrl,
    mediaType = mediaType
)

@Suppress("FunctionName")
fun PodcastFeedItem.toTrack() = PlayerItem(
    title = title,
    author = author,
    imageUrl = image,
    sourceUrl = media,
    description = description,
    fileSize = fileSize,
    created = created,
    duration = duration,
    parentSlug = parentSlug,
    parentFeed = parentFeed,
    mediaType = mediaType
)

/**
 * Only the first stream's URL is used, so this throws when streams is null or empty. A missing or
 * blank subtext falls back to the station title as the author.
 */
fun TuneResult.liveTrack(station: Station) = PlayerItem(
    title = station.title,
    author = station.subtext?.takeIf { it.isNotBlank() } ?: station.title,
    imageUrl = station.image,
    sourceUrl = streams!!.first().url,
    description = "",
    fileSize = 0,
    created = System.currentTimeMillis(),
    duration = 0,
    parentSlug = "live",
    parentFeed = "live",
    mediaType = "audio/mp3",
    2
)

/**
 * The summary holds the first 150 characters of the description, and a null imageUrl becomes an
 * empty string.
 */
fun PlayerItem.toPodcastFeedItem() = PodcastFeedItem(
    title = title,
    author = author,
    description = description,
    created = created,
    image = imageUrl ?: "",
    media = sourceUrl,
    fileSize = fileSize,
    duration = duration,
    mediaType = mediaType,
    parentFeed = parentFeed,
    summary = PodcastSummary(description.take(150)),
    parentSlug = parentSlug
)

/**
 * toStation fills the last two Station arguments with empty strings, and toStationEntity keeps
 * only title, guid and image, so those two fields do not survive a round trip.
 */
fun StoredStation.toStation() = Station(
    title, guid, image, "", ""
)

fun Station.toStationEntity() = StoredStation(
    title, guid, image
)

/**
 * Formats the gap from this position to end, both in milliseconds, as locale-formatted units with
 * spaces removed inside each unit.
 */
fun Int.formatRemaining(end: Int): String = (end - this).let { remaining ->
    val formatter = MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
    val timeIndicator = when {
        remaining >= 3_600_000 -> {
            // Adding 30 seconds rounds to the nearest minute before splitting. For example,
            // 5,430,000 ms becomes 91 minutes, shown as 1 hour and 31 minutes.
            val minutes = (remaining + 30 * 1_000) / (60_000)
            val h = minutes / 60
            val m = minutes - h * 60
            "${formatter.format(Measure(h.toInt(), MeasureUnit.HOUR)).replace(" ","")}" +
            " ${formatter.format(Measure(m.toInt(), MeasureUnit.MINUTE)).replace(" ","")}"
        }
        // Below an hour the same 30-second offset rounds to the nearest minute. Below a minute,
        // adding 500 ms rounds the seconds, so 12,600 ms gives 13 seconds; a negative gap also
        // ends up in the seconds branch.
        remaining >= 60_000 -> formatter.format(
            Measure(((remaining + 30 * 1_000) / (60_000)).toInt(), MeasureUnit.MINUTE)
        ).replace(" ", "")
        else -> formatter.format(
            Measure(((remaining + 500) / 1_000).toInt(), MeasureUnit.SECOND)
        ).replace(" ", "")
    }
    "About $timeIndicator remaining"
}
