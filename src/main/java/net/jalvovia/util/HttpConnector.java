/*
 * Opens HttpURLConnections with a User-Agent header, routing through an HTTP proxy when the
 * device's APN type is one of the listed WAP types. getUserAgent fills the template once from the
 * OS release, lowercased brand, model and build id and caches it, and openConnection uses that
 * whenever the caller passes no agent.
 */
package net.jalvovia.util;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import xa.qwe.text.UserAgentTemplate;

public class HttpConnector {
  private static String userAgent = null;

  /**
   * If formatting throws, an empty string is returned and nothing is cached, so the next call
   * tries again.
   */
  public static String getUserAgent() {
    if (userAgent == null) {
      String tmp = "";
      try {
        tmp = String.format(UserAgentTemplate.getTemplate(), Build.VERSION.RELEASE,
            DeviceInfo.getBrand().toLowerCase(), Build.MODEL, Build.ID);
        userAgent = tmp;
      } catch (Throwable ignored) {
      }
      return tmp;
    } else {
      return userAgent;
    }
  }

  public static HttpURLConnection openConnection(Context cxt, String url) throws IOException {
    // Defaults to 5000 ms for connecting and 10000 ms for reading.
    return openConnection(cxt, url, null, 5000, 10000);
  }

  public static HttpURLConnection openConnection(Context cxt, String url, String userAgent,
      int connectTimeout, int readTimeout) throws IOException {
    // An empty url returns null rather than throwing, so callers must check the result.
    if (!TextUtil.isEmpty(url)) {
      String apn = NetworkUtil.getApnType(cxt);
      InetSocketAddress inetSocketAddress = null;
      // 需要代理的网络
      if (apn.equals("cmwap") || apn.equals("3gwap") || apn.equals("uniwap")) {
        inetSocketAddress = new InetSocketAddress("10.0.0.172", 80);
      }
      // 电信网络
      if (apn.equals("ctwap")) {
        inetSocketAddress = new InetSocketAddress("10.0.0.200", 80);
      }
      Proxy proxy = null;

      // Any other APN type leaves proxy null and the connection goes direct.
      if (inetSocketAddress != null) {
        proxy = new Proxy(Proxy.Type.HTTP, inetSocketAddress);
      }
      HttpURLConnection urlConnection;
      URL mURL = new URL(url);
      if (proxy == null) {
        urlConnection = (HttpURLConnection) mURL.openConnection();
      } else {
        urlConnection = (HttpURLConnection) mURL.openConnection(proxy);
      }
      // This userAgent is the parameter, not the cached field: an empty one is replaced by
      // getUserAgent, and a given one is trimmed.
      if (TextUtil.isEmpty(userAgent)) {
        userAgent = getUserAgent();
        urlConnection.setRequestProperty("User-Agent", userAgent);
      } else {
        urlConnection.setRequestProperty("User-Agent", userAgent.trim());
      }
      urlConnection.setConnectTimeout(connectTimeout);
      urlConnection.setReadTimeout(readTimeout);
      urlConnection.setDoInput(true);
      urlConnection.setUseCaches(false);
      return urlConnection;
    } else {
      return null;
    }
  }
}
