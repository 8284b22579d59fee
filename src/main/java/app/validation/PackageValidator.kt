package app.validation

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * Decides which apps may browse the media service: this app, the system, and the packages named in
 * the given XML (`<caller package="..."/>` entries) when the calling uid really belongs to them.
 */
class PackageValidator(context: Context, @XmlRes xmlResId: Int) {

    private val packageManager: PackageManager = context.packageManager
    private val ownPackage = context.packageName
    private val allowedPackages: Set<String> = readAllowedPackages(context, xmlResId)

    fun isAllowedCaller(callingPackage: String, callingUid: Int): Boolean {
        if (callingUid == Process.myUid() && callingPackage == ownPackage) return true
        if (callingUid == Process.SYSTEM_UID) return true
        if (callingPackage !in allowedPackages) return false
        val packageUid = try {
            packageManager.getPackageUid(callingPackage, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return packageUid == callingUid
    }

    private fun readAllowedPackages(context: Context, xmlResId: Int): Set<String> {
        val packages = mutableSetOf<String>()
        val parser = context.resources.getXml(xmlResId)
        var event = parser.next()
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && parser.name == "caller") {
                parser.getAttributeValue(null, "package")?.let { packages.add(it) }
            }
            event = parser.next()
        }
        return packages
    }
}
