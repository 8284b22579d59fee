/*
 * delete() runs immediately on the call, not on subscription; its boolean is then emitted.
 */
package app.queue

import java.io.File
import io.reactivex.Observable

fun deleteFile(it: File) = it.deleteFileSingle()

private fun File.deleteFileSingle() = Observable.just(delete())
