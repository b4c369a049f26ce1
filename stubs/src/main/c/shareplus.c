/*
 * Stand-in for the recording SDK's native library libshareplus.so, which the game loads before it
 * calls net.qualeren.sdk.Invoker.initialize. The Java stand-ins need nothing native: it is empty.
 */
