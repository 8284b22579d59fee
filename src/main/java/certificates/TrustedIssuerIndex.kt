/*
 * Groups trusted CA certificates by subject name. findIssuer takes the candidates whose subject
 * matches a certificate's issuer and returns the first whose public key verifies that
 * certificate's signature, or null if none does.
 */
package certificates

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/**
 * Indexes trusted CA certificates by subject and finds the one whose public key
 * verifies a given certificate.
 */
class TrustedIssuerIndex(
    vararg caCerts: X509Certificate
) : IssuerFinder {

    private val certsBySubject: Map<X500Principal, Set<X509Certificate>>

    init {
        val map = mutableMapOf<X500Principal, MutableSet<X509Certificate>>()
        for (caCert in caCerts) {
            // Several CAs can share one subject, so each subject keeps a set, and equal
            // certificates collapse into one entry.
            map.getOrPut(caCert.subjectX500Principal) { mutableSetOf() }.add(caCert)
        }
        certsBySubject = map
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val issuerName = cert.issuerX500Principal
        val issuers = certsBySubject[issuerName] ?: return null

        for (issuer in issuers) {
            // Any failure, such as a signature mismatch, moves on to the next candidate with that
            // subject.
            try {
                cert.verify(issuer.publicKey)
                return issuer
            } catch (ignored: Exception) {
            }
        }

        return null
    }

    override fun equals(other: Any?): Boolean {
        return other === this || other is TrustedIssuerIndex && other.certsBySubject == this.certsBySubject
    }

    override fun hashCode(): Int = certsBySubject.hashCode()
}
