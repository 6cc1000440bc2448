package startup

/**
 * Called by every DialogHelper as it is made. Nothing in the program reads anything from it or
 * tells what it initialises, so it does nothing beyond taking the call.
 */
class UiStartup {
    companion object {
        fun initialize() {
        }
    }
}
