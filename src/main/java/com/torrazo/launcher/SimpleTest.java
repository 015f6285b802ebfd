/*
 * Declares an empty class with no members or behaviour.
 */
package com.torrazo.launcher;

public class SimpleTest {
}
