/*
 * Declares an empty final class with no fields or methods.
 */
package com.jalreto;

public final class Placeholder {
}
