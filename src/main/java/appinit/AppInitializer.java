package appinit;

/**
 * Made once by each session (State) as it is created. Nothing in the program reads anything from
 * it or tells what it initialises, so it does nothing beyond being made.
 */
public final class AppInitializer {

    public AppInitializer() {
    }
}
