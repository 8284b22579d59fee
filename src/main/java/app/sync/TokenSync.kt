/*
 * Keeps a read and write token pair in an encrypted store under the keys "wr" and "rd", and
 * exchanges tokens with a remote seed API. Each network call runs on the IO dispatcher, signs a
 * timestamp, and blocks for the API's single result. Any failure or missing result becomes an
 * IOException. createTokens and requestTokens reuse a stored pair when both keys exist.
 * createTokens, retrieveTokens and seedAndStore write a pair back, which refreshTokens later
 * reads.
 */
package app.sync

import app.model2.QrImage
import app.model2.Tokens
import app.network.SeedRequest
import app.network.buildQrUrl
import app.network.UserSeedApi
import app.network.toCreateBody
import app.network.toRetrieveBody
import app.network.toSeedBody
import app.prefs2.EncryptedPrefs
import app.prefs2.SlugUtils
import feed.signTimestamp
import io.galletix.core_objects.api.CreateRequest
import io.galletix.core_objects.api.CreateResult
import io.galletix.core_objects.api.RetrieveRequest
import io.galletix.core_objects.api.SeedResult
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import link.SyncLink

class TokenSync(
    private val encryptedStore: EncryptedPrefs,
    private val syncApi: UserSeedApi
) {

    /**
     * The QR URL reuses the check and timestamp sent in the request, so both must come from this
     * one signTimestamp call.
     */
    suspend fun seed(tokens: Tokens): QrImage = withContext(Dispatchers.IO) {
        val (check, timestamp) = signTimestamp(System.currentTimeMillis())
        // runCatching also catches a failed cast, so a response of any other type ends in the same
        // IOException.
        val results = runCatching {
            syncApi.seedUser(
                SeedRequest(tokens.writeToken, check, timestamp).toSeedBody()
            ).blockingGet() as SeedResult
        }
        val product = results.getOrNull()
        if (product == null) throw IOException("Nope")
        QrImage(
            syncApi.buildQrUrl(product.t, check, timestamp)
        )
    }

    suspend fun createTokens(purchase: AuthorisedPurchase): Tokens =
        withContext(Dispatchers.IO) {
            val writeToken: String? = encryptedStore.getValue("wr")
            val readToken: String? = encryptedStore.getValue("rd")

            // If either key is missing, the server is asked for a whole new pair, even when the
            // other token is stored.
            if (readToken == null || writeToken == null) {
                val (check, timestamp) = signTimestamp(System.currentTimeMillis())

                val results = runCatching {
                    syncApi.createUser(
                        CreateRequest(purchase.sku, purchase.purchase, check, timestamp).toCreateBody()
                    ).blockingGet() as CreateResult
                }
                val product = results.getOrNull()
                if (product == null) throw IOException("createTokens failed")
                Tokens(
                    readToken = product.rd,
                    writeToken = product.wr
                ).also {
                    // Storing the pair means the next call finds both keys and takes the else
                    // branch without a network call.
                    storeTokens(it)
                }
            } else {
                Tokens(readToken, writeToken)
            }
        }

    /**
     * This clears the encrypted store rather than reading from it.
     */
    suspend fun loadTokens() = encryptedStore.clear()

    suspend fun refreshTokens(): Tokens {
        val writeToken: String = encryptedStore.getValue("wr") ?: throw SecurityException("Failed")
        // Without a stored read token the write token is used for reading as well
        val readToken: String = encryptedStore.getValue("rd") ?: writeToken
        return Tokens(readToken, writeToken)
    }

    /**
     * Works like createTokens but calls locateUser, and it does not persist the pair it receives.
     */
    suspend fun requestTokens(purchase: AuthorisedPurchase): Tokens = withContext(Dispatchers.IO) {
        val writeToken: String? = encryptedStore.getValue("wr")
        val readToken: String? = encryptedStore.getValue("rd")

        if (readToken == null || writeToken == null) {
            val (check, timestamp) = signTimestamp(System.currentTimeMillis())

            val results = runCatching {
                syncApi.locateUser(
                    CreateRequest(purchase.sku, purchase.purchase, check, timestamp).toCreateBody()
                ).blockingGet() as CreateResult
            }
            val product = results.getOrNull()
            if (product == null) throw IOException("createTokens failed")
            Tokens(
                readToken = product.rd,
                writeToken = product.wr
            )
        } else {
            Tokens(readToken, writeToken)
        }
    }

    suspend fun retrieveTokens(link: SyncLink): Tokens = withContext(Dispatchers.IO) {
        val results = runCatching {
            // The signing input here is a hash of the link token instead of the clock; the check
            // value is not used.
            val (check, timestamp) = signTimestamp(SlugUtils.hashKey(link.token))
            // The link's timestamp has to match the one derived from its token
            if (timestamp != link.timestamp) {
                // Because this throws inside runCatching, a mismatch ends as IOException("Nope")
                // rather than IllegalStateException.
                throw IllegalStateException("Check failed.")
            }
            syncApi.retrieveUser(
                RetrieveRequest(link.token, timestamp).toRetrieveBody()
            ).blockingGet() as CreateResult
        }
        val product = results.getOrNull()
        if (product == null) throw IOException("Nope")
        encryptedStore.putValue("wr", product.wr)
        encryptedStore.putValue("rd", product.rd)
        // Reading back through refreshTokens builds the result from what was just stored.
        refreshTokens()
    }

    suspend fun storeTokens(tokens: Tokens) = withContext(Dispatchers.IO) {
        encryptedStore.putValue("wr", tokens.writeToken)
        encryptedStore.putValue("rd", tokens.readToken)
    }

    /**
     * Unlike seed, the response is only checked for presence, and the given tokens are stored and
     * returned only after the server call succeeds.
     */
    suspend fun seedAndStore(tokens: Tokens): Tokens = withContext(Dispatchers.IO) {
        val (check, timestamp) = signTimestamp(System.currentTimeMillis())
        val results = runCatching {
            syncApi.seedUser(
                SeedRequest(tokens.writeToken, check, timestamp).toSeedBody()
            ).blockingGet() as SeedResult
        }
        val product = results.getOrNull()
        if (product == null) throw IOException("Nope")
        encryptedStore.putValue("wr", tokens.writeToken)
        encryptedStore.putValue("rd", tokens.readToken)
        tokens
    }
}
