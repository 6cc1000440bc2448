/*
 * Attaches one throwable to another as suppressed. It uses Throwable.addSuppressed when the
 * runtime SDK level is 19 or higher or cannot be read, and the ThrowableHelper implementation
 * otherwise.
 */
package app.throwable

import app.errors.ThrowableHelper

open class SuppressedExceptions : ThrowableHelper() {

    private object SdkVersion {

        @JvmField
        val sdkInt: Int? = try {
            val buildVersionClass = Class.forName("android.os.Build\$VERSION")
            val currentSdkVersion = buildVersionClass.getField("SDK_INT").get(null)
            when (currentSdkVersion) {
                is Int -> currentSdkVersion
                else -> null
            }
        } catch (t: Throwable) {
            null
        }.let { version ->
            when {
                version != null && version > 0 -> version
                else -> null
            }
        }
    }

    private fun isSdkAtLeast(version: Int): Boolean {
        // A null level counts as new enough, so where the Build class is absent the Throwable
        // method is used.
        return SdkVersion.sdkInt == null || SdkVersion.sdkInt >= version
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        when {
            isSdkAtLeast(19) -> cause.addSuppressed(exception)
            else -> super.addSuppressed(cause, exception)
        }
    }
}
