/*
 * Static timeouts in milliseconds that RetrofitProvider reads each time it builds a client. Each
 * stays 0 until assigned.
 */
package network;

public class TimeoutConfig {

  public static int writeTimeout;
  public static int readTimeout;
  public static int connectTimeout;
}
