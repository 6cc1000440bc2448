/* Stand-in for the app's native libraries libc++_shared.so and libsqliteX.so (loaded by App.onCreate):
   the build compiles this empty file into both, so System.loadLibrary finds them on java.library.path. */
int unity_native_placeholder(void) { return 0; }
