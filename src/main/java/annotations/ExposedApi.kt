package annotations

/**
 * Marks a member that stays callable by name from outside the program (scripts, reflection), so it
 * keeps its name and signature.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class ExposedApi
