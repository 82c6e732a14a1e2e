/*
 * Network helpers. getLocalIpAddress walks every interface and its addresses in the order the
 * system lists them, returning the first non-loopback IPv4 text, trimmed. isNetworkConnected
 * reports whether any network listed by ConnectivityManager is CONNECTED.
 */
package com.jalreto.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public final class NetworkUtils {
  /**
   * 
   * @return the first non-loopback IPv4 address, or empty if none is found or an error happens
   */
  public static String getLocalIpAddress() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()
              && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())
              && !inetAddress.getHostAddress().toString().equals("null")
              && inetAddress.getHostAddress() != null) {
            return inetAddress.getHostAddress().toString().trim();
          }
        }
      }
    } catch (SocketException ex) {
    }
    return "";
  }

  public static boolean isNetworkConnected(final Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null) {
      NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
      if (networkInfos != null) {
        for (int i = 0; i < networkInfos.length; i++) {
          // One connected network of any type is enough to return true.
          if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
            return true;
          }
        }
      }
    }
    return false;
  }
}
