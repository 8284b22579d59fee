/*
 * Builds the QR image URL and the JSON request bodies for the user endpoints.
 */
package app.network

import app.files.StorageUtils
import app.model2.QrImage
import io.galletix.core_objects.api.CreateRequest
import io.galletix.core_objects.api.RetrieveRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import podcast.toJson

fun UserSeedApi.buildQrUrl(t: String, userId: Long, revision: Long): String {
    // Only t is URL-encoded; the two Long values go in as digits, which need no escaping.
    return QrImage.requireUrl(
        "https://api.backend.example/users/qr?t=${StorageUtils.urlEncode(t)}&i=$userId&r=$revision"
    )
}

fun SeedRequest.toSeedBody(): RequestBody {
    // JSONObject.quote escapes and quotes t while the numbers go in raw, so t=ab, i=5, r=2 gives
    // {"t":"ab","i":5,"r":2}.
    return "{\"t\":${JSONObject.quote(t)},\"i\":$i,\"r\":$r}"
        .toRequestBody("application/json".toMediaType())
}

/**
 * Create and retrieve bodies reuse each object's own toJson output, labelled application/json.
 */
fun CreateRequest.toCreateBody(): RequestBody {
    return toJson().toRequestBody("application/json".toMediaType())
}

fun RetrieveRequest.toRetrieveBody(): RequestBody {
    return toJson().toRequestBody("application/json".toMediaType())
}
