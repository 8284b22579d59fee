/*
 * Adapts the platform's X509TrustManagerExtensions to the CertificateCleaner contract. clean
 * passes the peer chain and hostname to the extensions and returns the trusted path they build,
 * turning any certificate failure into SSLPeerUnverifiedException. Two cleaners are equal only
 * when they wrap the very same trust manager instance. buildIfSupported returns null when the
 * extensions cannot wrap the given trust manager.
 */
package app.tls

import android.net.http.X509TrustManagerExtensions
import certificates.CertificateCleaner
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

/**
 * A [CertificateCleaner] backed by the platform's [X509TrustManagerExtensions].
 */
class AndroidCertificateChainCleaner(
    private val trustManager: X509TrustManager,
    private val x509TrustManagerExtensions: X509TrustManagerExtensions
) : CertificateCleaner() {

    /**
     * Given a peer's certificate chain, returns the trusted path that the
     * trust manager extensions build for it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> {
        // This cast is unchecked, so the chain must hold only X509Certificate entries.
        val certificates = (chain as List<X509Certificate>).toTypedArray()
        try {
            // The auth type passed is always "RSA", whatever the chain's key type.
            return x509TrustManagerExtensions.checkServerTrusted(certificates, "RSA", hostname)
        } catch (ce: CertificateException) {
            // The original exception stays attached as the cause for diagnostics.
            throw SSLPeerUnverifiedException(ce.message).apply { initCause(ce) }
        }
    }

    /**
     * Equality uses reference identity, and hashCode below uses identityHashCode of the same trust
     * manager, so the two agree.
     */
    override fun equals(other: Any?) = other is AndroidCertificateChainCleaner && other.trustManager === trustManager

    override fun hashCode() = System.identityHashCode(trustManager)

    companion object {
        fun buildIfSupported(trustManager: X509TrustManager): AndroidCertificateChainCleaner? {
            val extensions = try {
                X509TrustManagerExtensions(trustManager)
            } catch (e: IllegalArgumentException) {
                // The extensions reject trust managers they cannot wrap.
                null
            }
            return if (extensions != null) AndroidCertificateChainCleaner(trustManager, extensions) else null
        }
    }
}
