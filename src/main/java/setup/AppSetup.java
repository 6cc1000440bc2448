package setup;

import android.content.Context;

/**
 * Called once by App.onCreate with the application context. Nothing in the program reads
 * anything from it or tells what it sets up, so it does nothing beyond taking the call.
 */
public final class AppSetup {

    private AppSetup() {
    }

    public static void init(Context context) {
    }
}
