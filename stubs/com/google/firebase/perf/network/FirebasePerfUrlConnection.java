package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance's URLConnection instrumentation (com.google.firebase:firebase-perf
 * is not served). The real class wraps a connection so that its timings are reported; this one hands
 * the connection back unchanged, which is what the app sees either way.
 */
public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
