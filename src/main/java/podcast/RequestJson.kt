package podcast

import io.galletix.core_objects.api.CreateRequest
import io.galletix.core_objects.api.RetrieveRequest
import app.files.StorageUtils.client

/**
 * Both requests take the same client.adapter(...).toJson(...) path and differ only in the class passed.
 */
fun CreateRequest.toJson() = client.adapter(CreateRequest::class.java).toJson(this).toString()

fun RetrieveRequest.toJson() = client.adapter(RetrieveRequest::class.java).toJson(this).toString()
