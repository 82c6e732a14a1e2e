package com.jalreto.util;

@SuppressWarnings("unused")
public final class StringUtils {

  /**
   * The literal text "null" counts as null; otherwise the original, untrimmed string is returned,
   * so "  a " stays "  a ".
   */
  public static String nullIfEmpty(String str) {
    if (str == null) {
      return null;
    }
    if ("null".equals(str)) {
      return null;
    }
    String tmpStr = str.trim();
    return tmpStr.equals("") ? null : str;
  }

  /**
   * Checking whether the string is null or trimmed length is zero.
   * 
   * @param chars
   * @return {@code true} if the string is null or trimmed length is zero.
   */
  public static boolean isBlank(final String chars) {
    // Whitespace-only strings count as blank.
    return chars == null || chars.trim().length() == 0;
  }

  /**
   * Checking whether the string is null or zero length.
   * 
   * @param chars
   * @return {@code true} if the string is null or zero length.
   */
  public static boolean isEmpty(final String chars) {
    // Unlike isBlank, "  " is not empty here.
    return chars == null || chars.length() == 0;
  }
}
