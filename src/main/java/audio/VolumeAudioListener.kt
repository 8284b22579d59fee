package audio

import android.media.audiofx.LoudnessEnhancer
import com.google.android.exoplayer2.audio.AudioListener
import java.util.concurrent.atomic.AtomicReference

/**
 * Volume boost for the player's audio session: a LoudnessEnhancer on the current session, on
 * while [volume] is set.
 */
class VolumeAudioListener : AudioListener {

    private var enhancer: LoudnessEnhancer? = null

    var volume: Boolean = false
        set(value) {
            field = value
            apply()
        }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        enhancer?.release()
        enhancer = runCatching { LoudnessEnhancer(audioSessionId) }.getOrNull()
        apply()
    }

    private fun apply() {
        enhancer?.run {
            setTargetGain(if (volume) BOOST_GAIN_MB else 0)
            enabled = volume
        }
    }

    companion object {
        private const val BOOST_GAIN_MB = 600

        val instance = AtomicReference(VolumeAudioListener())
    }
}
