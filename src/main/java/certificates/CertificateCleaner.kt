package certificates

import platform.Platform
import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

abstract class CertificateCleaner {
    abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

    companion object Factory {
        /** Builds the cleaner that the current [Platform] provides for [trustManager]. */
        fun create(trustManager: X509TrustManager): CertificateCleaner {
            // Each platform supplies its own cleaner, and this factory only delegates that choice.
            return Platform.get().buildCertificateCleaner(trustManager)
        }
    }
}
