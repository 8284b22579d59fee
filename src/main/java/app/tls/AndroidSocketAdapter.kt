/*
 * A SocketAdapter that uses android.net.ssl.SSLSockets and the platform's application-protocol API
 * for ALPN. It is supported only on Android at SDK level Q (29) or later. setAlpnProtocols writes
 * the protocol names before the handshake, and getSelectedProtocol reads back the negotiated one.
 */
package app.tls

import android.net.ssl.SSLSockets
import android.os.Build
import app.platform.Platform
import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol

class AndroidSocketAdapter : SocketAdapter {
    override fun isSupportedSocket(sslSocket: SSLSocket): Boolean {
        return SSLSockets.isSupportedSocket(sslSocket)
    }

    override fun isSupported(): Boolean {
        return Companion.isSupported()
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val socketParameters = sslSocket.applicationProtocol
        // An empty or null protocol both become null, which means nothing was negotiated.
        return socketParameters.takeUnless { it.isNullOrEmpty() }
    }

    override fun setAlpnProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)
            // The parameters are read, changed and assigned back, because changes to the read
            // object take effect only once set on the socket.
            val sslParameters = sslSocket.sslParameters
            val applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
            sslParameters.setApplicationProtocols(applicationProtocols)
            sslSocket.sslParameters = sslParameters
        } catch (e: IllegalArgumentException) {
            // A rejected argument is rethrown as an IOException so callers handle it like other
            // connection failures.
            throw IOException("Android internal error", e)
        }
    }

    companion object {
        fun isSupported() = Platform.isAndroid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        fun buildIfSupported(): SocketAdapter? = if (isSupported()) AndroidSocketAdapter() else null
    }
}
