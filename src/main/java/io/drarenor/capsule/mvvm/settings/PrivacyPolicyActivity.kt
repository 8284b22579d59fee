/*
 * Shows a fixed privacy policy page in a WebView that fills the activity, and restyles it once
 * loading ends. onCreate builds the WebView and attaches a client whose onPageFinished turns
 * JavaScript on and calls evaluateStyleScript. That script's callback then turns JavaScript off
 * again. The WebView is held in a lateinit field that onDestroy releases.
 */
package io.drarenor.capsule.mvvm.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import ixdatec.IxdaTecManager
import app.ui2.bodyCss

class PrivacyPolicyActivity : AppCompatActivity() {

    private lateinit var privacyPolicyWebView: WebView

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PrivacyPolicyActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Replaces the page's first <style> block with the app's own body CSS.
    private fun evaluateStyleScript(context: Context) {
        val bodyCss = context.bodyCss

        // The CSS value is spliced into the script text as it stands, so bodyCss must already be a
        // valid JavaScript expression, such as a quoted string.
        val js =
                "javascript:" +
                        "(function() { " +
                        "var style = document.getElementsByTagName('style').item(0); " +
                        "style.innerHTML = $bodyCss " +
                        "})()"

        privacyPolicyWebView.evaluateJavascript(js) {
            privacyPolicyWebView.settings.javaScriptEnabled = false
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate, ahead of any view creation in this activity.
        IxdaTecManager.applyTheme(this)
        super.onCreate(savedInstanceState)

        val webView = WebView(this)
        setContentView(webView)
        privacyPolicyWebView = webView
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // JavaScript is switched on only around the injected style script and switched off
                // again once that script has run.
                privacyPolicyWebView.settings.javaScriptEnabled = true
                evaluateStyleScript(view.context)
                super.onPageFinished(view, url)
            }
        }
        privacyPolicyWebView.loadUrl("https://docs.example/privacy/privacy-policy.html")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after super.onDestroy so its resources are released once the
        // activity is gone.
        privacyPolicyWebView.destroy()
    }
}
