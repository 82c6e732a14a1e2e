/*
 * Stateless Token; TaskExecutor.defaultToken holds one shared instance.
 */
package com.jalreto.util;

final class DefaultToken implements Token {
  
  DefaultToken() {}
}
