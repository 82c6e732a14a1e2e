/*
 * Fills a 256-entry table when the class loads: each byte value is shifted right eight times and
 * XORed with a fixed constant whenever its low bit is set. Also provides an integer clamp.
 */
package com.jalreto.util;

import android.os.Build;

@SuppressWarnings("unused")
public final class MathUtils {
  private static long[] crcTable = new long[256];
  
  private static final boolean debugBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("userdebug");

  // CRC-64 lookup table
  static {
    for (int i = 0; i < 256; i++) {
      long part = i;
      for (int bit = 0; bit < 8; bit++) {
        part = ((part & 1) != 0 ? -7661587058870466123L : 0L) ^ (part >> 1);
      }
      crcTable[i] = part;
    }
  }
  
  /**
   * Limits value to 0..max: clamp(150, 100) is 100 and clamp(-5, 100) is 0.
   */
  public static int clamp(int value, int max){
    return value > max ? max : value < 0 ? 0 : value;
  }
}
