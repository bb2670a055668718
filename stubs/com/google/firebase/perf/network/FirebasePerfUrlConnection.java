// Stand-in for Firebase Performance Monitoring's URLConnection wrapper (firebase-perf), which is
// not served here: it measures nothing and hands the connection back as it is.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class FirebasePerfUrlConnection {

  private FirebasePerfUrlConnection() {
  }

  /** The connection itself (the real one wraps it in a measuring connection). */
  public static Object instrument(Object connection) throws IOException {
    return connection;
  }

  public static InputStream openStream(URL url) throws IOException {
    return url.openStream();
  }
}
