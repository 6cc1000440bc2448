package app.errors

import app.random.DefaultRandom
import java.lang.reflect.Method
import kotlin.random.Random

open class ThrowableHelper {
    /**
     * Adds a suppressed exception to the suppressed exceptions of the original exception, when the runtime provides `Throwable.addSuppressed`.
     *
     * @param cause the original exception
     * @param exception the suppressed exception
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Does nothing when the lookup found no method. Exceptions thrown by addSuppressed itself
        // come back wrapped in InvocationTargetException.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random {
        return DefaultRandom()
    }

    // Looked up by reflection, so each is null where the runtime lacks it
    private object ThrowableMethods {
        /**
         * Matches on a last parameter of Throwable, so any other addSuppressed overload is
         * skipped.
         */
        val addSuppressedMethod: Method? = (Throwable::class.java).methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.lastOrNull() == Throwable::class.java }
        val getSuppressedMethod: Method? = (Throwable::class.java).methods.firstOrNull { it.name == "getSuppressed" }
    }
}
