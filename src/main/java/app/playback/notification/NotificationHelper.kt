/*
 * Builds the media-style playback notification for a PlayerItem and, along the way, pushes that
 * item's metadata into the given MediaSessionCompat. Each transport button's PendingIntent starts
 * PlaybackService with an action string such as action_play or action_stop. Which buttons appear
 * depends on item.type and hasQueuedItems. The compact-view indices set in the MediaStyle must
 * match the order in which the buttons are added below.
 */
package app.playback.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import io.drarenor.capsule.MainActivity
import io.drarenor.capsule.player.service.PlaybackService
import player.IdleState
import player.PausedState
import player.PlaybackState
import player.PlayerItem
import studio.goodegg.capsule.R

object NotificationHelper {
    /**
     * Every button uses request code 1, so the PendingIntents differ only by intent action. Two
     * calls with the same action string therefore yield matching PendingIntents.
     */
    private fun  createAction(context: Context, icon: Int, title: String, intentAction: String): NotificationCompat.Action {
        val intent = Intent(context, PlaybackService::class.java)
        intent.action = intentAction

        val pendingIntent = PendingIntent.getService(
            context,
            1,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Action.Builder(icon, title, pendingIntent).build()
    }

    fun buildNotification(
        context: Context,
        item: PlayerItem,
        bitmap: Bitmap?,
        mediaSession: MediaSessionCompat,
        state: PlaybackState,
        isAutomotive: Boolean,
        hasQueuedItems: Boolean
    ): Notification {
        // Metadata goes to the session before the notification is built, so the MediaStyle bound
        // to this session token shows the same title, author, art and duration.
        val mediaMetaDataBuilder = MediaMetadataCompat.Builder()
        mediaMetaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.author)
        mediaMetaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, item.author)
        mediaMetaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, item.author)
        mediaMetaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
        mediaMetaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
        mediaMetaDataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
        mediaMetaDataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
        mediaMetaDataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.duration)
        mediaMetaDataBuilder.putBitmap(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
            BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        )

        mediaSession.setMetadata(mediaMetaDataBuilder.build())

        val openAppIntent = Intent(context, MainActivity::class.java)
        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            openAppIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder = NotificationCompat.Builder(context, "media").apply {
            val stopAction = createAction(
                context,
                R.drawable.ic_close,
                "Stop",
                "action_stop"
            )

            setContentTitle(item.title)
            setCategory("media")
            setSmallIcon(R.drawable.ic_stat_capsule)
            setStyle(
                MediaStyle()
                    .setMediaSession(mediaSession.sessionToken)
                    .apply<MediaStyle> {
                        // Compact view shows the first action and Stop. For type 1 with a queue
                        // the order is play/pause, rewind, fast forward, skip, stop, so Stop is
                        // index 4. Without a queue Stop is index 3. Other types add only
                        // play/pause and stop, so Stop is index 1.
                        if (item.type == 1) setShowActionsInCompactView(
                            0,
                            if (hasQueuedItems) 4 else 3
                        ) else setShowActionsInCompactView(0, 1)
                    }
            )
            setContentIntent(contentIntent)
            setLargeIcon(bitmap)
            setShowWhen(false)
            setContentText(item.author)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setOnlyAlertOnce(true)
            // Swiping the notification away sends the same action_stop intent as the Stop button.
            setDeleteIntent(stopAction.actionIntent)
            // The notification is ongoing, and so not user-dismissable, only when isAutomotive is
            // true.
            setOngoing(isAutomotive)
        }

        // A paused or idle state gets the Pause triple and any other state gets Play. The
        // destructured values build the first button, index 0.
        val (title, icon, intentAction) = if (state is PausedState || state is IdleState)
            Triple("Pause", R.drawable.ic_pause, "action_pause")
        else
            Triple("Play", R.drawable.ic_play, "action_play")

        notificationBuilder.addAction(
            createAction(
                context,
                icon,
                title,
                intentAction
            )
        )

        // Seek buttons are added only for type 1, and Skip only with queued items; this is what
        // moves Stop's compact-view index.
        if (item.type == 1) {
            notificationBuilder.addAction(
                createAction(
                    context,
                    R.drawable.ic_rewind_10,
                    "Rewind",
                    "action_rewind"
                )
            )
            notificationBuilder.addAction(
                createAction(
                    context,
                    R.drawable.ic_fast_forward_30,
                    "Fast Foward",
                    "action_fast_foward"
                )
            )

            if (hasQueuedItems) {
                notificationBuilder.addAction(
                    createAction(
                        context,
                        R.drawable.ic_skip_forward,
                        "Skip",
                        "action_skip"
                    )
                )
            }
        }

        // Stop is always added last, so the index chosen above lands on it.
        notificationBuilder.addAction(
            createAction(
                context,
                R.drawable.ic_close,
                "Stop",
                "action_stop"
            )
        )

        return notificationBuilder.build()
    }
}
