package podcast

import io.galletix.core_objects.api.CreateRequest
import io.galletix.core_objects.api.RetrieveRequest
import serialization.client

/**
 * Both requests take the same client.c(...).g(...) path and differ only in the class passed.
 */
fun CreateRequest.toJson() = client.c(CreateRequest::class.java).g(this).toString()

fun RetrieveRequest.toJson() = client.c(RetrieveRequest::class.java).g(this).toString()
