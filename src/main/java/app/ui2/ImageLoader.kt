/*
 * Loads images through the Picasso singleton that setupPicasso installs, backed by OkHttp with a
 * 500 MB disk cache. Most loads go through buildResizerUrl, which wraps the image URL in a resizer
 * request at least 200 pixels wide. When that fails, cacheInterceptor retries the original URL.
 * The ImageView helpers wait for pre-draw so the laid-out width is known.
 */
package app.ui2

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.capsule.theme.ThemeTransform
import network.BackendUrlInterceptor
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * The app's image loading through Picasso. Callers name it as an object: ImageLoader.x(view, ...)
 * or an imported ImageLoader.x extension.
 */
object ImageLoader {

/**
 * Moves the blocking loadBitmap off the main thread, where Picasso's get() refuses to run.
 */
suspend fun loadBitmapSuspend(url: String?): Bitmap? = withContext(Dispatchers.IO) {
    loadBitmap(url)
}

/**
 * A null or blank URL gives null with no request. Only IOException becomes null; other exceptions
 * propagate.
 */
fun loadBitmap(url: String?): Bitmap? {
    val image = if (!url.isNullOrBlank()) {
        try {
            Picasso.get().load(url, 200).get()
        } catch (e: IOException) {
            Log.d("ImageLoad", "No image found ${e.message}")
            null
        }
    } else null
    return image
}

/**
 * Runs on Main because Picasso's into(target) must be called there. It loads the raw URL, not the
 * resizer URL. transform's return value is ignored, so it must change the passed RequestCreator in
 * place.
 */
suspend fun loadBitmapWith(
    url: String,
    transform: ((RequestCreator) -> RequestCreator)? = null,
): Bitmap? = withContext(Dispatchers.Main) {
    suspendCancellableCoroutine { cont ->
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                // The isActive checks stop a callback that comes after cancellation from resuming
                // the continuation.
                if (cont.isActive) cont.resume(bitmap)
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                if (cont.isActive) cont.resume(null)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                // no-op
            }
        }

        cont.invokeOnCancellation { Picasso.get().cancelRequest(target) }

        val request = Picasso.get().load(url)
        transform?.invoke(request)
        request.into(target)
    }
}

fun Application.setupPicasso() {
    val cacheSize = 500_000_000L  // Cache size in bytes (500 MB)
    val cacheDir = File(cacheDir, "http-image-cache") // Application context's cache directory

    // Create OkHttpClient with cache config
    val okHttpClient = OkHttpClient.Builder()
        .cache(Cache(cacheDir, cacheSize))
        .addInterceptor(::cacheInterceptor)
        // After cacheInterceptor, so its retry with the original image URL follows the backend
        // URL setting too.
        .addInterceptor(BackendUrlInterceptor(this))
        .build()

    // setSingletonInstance throws if a singleton already exists, including one created by an
    // earlier Picasso.get(). This must therefore run once, before any load.
    Picasso.setSingletonInstance(Picasso.Builder(this)
        .indicatorsEnabled(false) // Display colored triangles to track where images are from
        .downloader(OkHttp3Downloader(okHttpClient))
        .loggingEnabled(false) // Prints log with info such as size, source, dimensions
        .build())
}

private fun cacheInterceptor(chain: Interceptor.Chain): Response {
    var request = chain.request()

    val response = chain.proceed(request)
    if (response.isSuccessful) {
        return response
    }
    response.close()

    // Fall back to the original image URL passed to the resizer as the "url" query parameter
    val networkRequestBuilder = request.newBuilder()

    // queryParameter gives back the decoded original URL. A failed request with no url parameter,
    // such as a raw URL from loadBitmapWith, ends in this exception. The 30-day max-age lets a
    // cached copy up to that age answer the retry.
    request = networkRequestBuilder
        .url(request.url.queryParameter("url") ?: throw IllegalArgumentException("No url for request"))
        .cacheControl(CacheControl.Builder().maxAge(30, TimeUnit.DAYS).build())
        .build()

    return chain.proceed(request)
}

fun ImageView.loadImageOnPreDraw(url: String?) {
    if (url.isNullOrBlank()) {
        this.setImageDrawable(null)
    } else {
        val imageView = this
        val observer = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first makes the load run once, at the first pre-draw after
                // layout. Returning true lets that draw go ahead.
                imageView.viewTreeObserver.removeOnPreDrawListener(this)
                val width = imageView.width
                Picasso.get()
                    .load(url, width)
                    .transform(ThemeTransform.instance)
                    .fit()
                    .into(imageView)
                return true
            }
        }
        viewTreeObserver.addOnPreDrawListener(observer)
    }
}

/**
 * A blank URL keeps the current image. With no size, the 200-pixel width is used and fit is
 * skipped.
 */
fun ImageView.loadImage(url: String?, size: Int?) {
    if (url.isNullOrBlank()) return
    Picasso.get()
        .load(url, size ?: 200)
        .transform(ThemeTransform.instance)
        .let { if (size != null) it.fit() else it }
        .into(this)
}

/**
 * Widths below 200 become 200: a 0 width from an unmeasured view requests 200, while 480 stays
 * 480.
 */
fun Picasso.load(url: String, width: Int) = load(url.buildResizerUrl(width.coerceAtLeast(200)))

/**
 * Every call of the returned function shares lastUrl. Each call waits for the next pre-draw and
 * reloads only if the URL changed or the view has no drawable.
 */
fun ImageView.urlSetter(): (String) -> Unit {
    val imageUrl = this
    var lastUrl: String? = null
    return { url ->
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                if (url != lastUrl || imageUrl.drawable == null) {
                    lastUrl = url
                    imageUrl.loadImage(url, imageUrl.width)
                }
                return true
            }
        })
    }
}

fun String.buildResizerUrl(width: Int = 200): String {
    // Encoding keeps the original URL's own query inside the single url parameter that
    // cacheInterceptor reads back.
    return "https://project.example/functions/v1/image-resizer?url=${URLEncoder.encode(this, "UTF-8")}&width=$width"
}

@JvmName("setupPicassoFor")
fun setupPicasso(application: Application) = application.setupPicasso()

@JvmName("loadImageOnPreDrawInto")
fun loadImageOnPreDraw(imageView: ImageView, url: String?) = imageView.loadImageOnPreDraw(url)

@JvmName("urlSetterFor")
fun urlSetter(imageView: ImageView): (String) -> Unit = imageView.urlSetter()
}
