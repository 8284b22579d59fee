/*
 * A SocketAdapter for Bouncy Castle JSSE sockets that sets and reads ALPN through BCSSLSocket
 * parameters. Support depends on PlatformInfo rather than on the socket. The companion holds one
 * shared factory, which accepts only BCSSLSocket instances while the platform is supported and
 * creates a new adapter on each call.
 */
package app.tls

import app.platform.Platform
import app.platform.PlatformInfo
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleSocketAdapter : SocketAdapter {
    override fun isSupportedSocket(sslSocket: SSLSocket) = sslSocket is BCSSLSocket

    override fun isSupported() = PlatformInfo.isSupported()

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // The cast is unguarded, so callers must pass only sockets accepted by isSupportedSocket.
        val applicationProtocol = (sslSocket as BCSSLSocket).applicationProtocol
        // An empty or null protocol is reported as null.
        return if (applicationProtocol?.isNotEmpty() == true) applicationProtocol else null
    }

    override fun setAlpnProtocols(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Any other socket is left unchanged, with no error.
        if (isSupportedSocket(sslSocket)) {
            val parameters = (sslSocket as BCSSLSocket).parameters

            val applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
            // The parameters are changed on the copy read above and then assigned back so the
            // change takes effect.
            parameters.setApplicationProtocols(applicationProtocols)

            sslSocket.parameters = parameters
        }
    }

    companion object {
        private val factory: SocketAdapterFactory = object : SocketAdapterFactory {
            override fun isSupportedSocket(sslSocket: SSLSocket) =
                PlatformInfo.isSupported() && sslSocket is BCSSLSocket

            // The socket argument is ignored; each call returns a fresh adapter.
            override fun create(sslSocket: SSLSocket) = BouncyCastleSocketAdapter()
        }

        fun buildFactory(): SocketAdapterFactory = factory
    }
}
