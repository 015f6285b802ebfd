/*
 * Checks that Version parses dotted numbers, falls back to "0" on input it can't read, orders
 * newer versions first, and treats versions as equal when they differ only by trailing zeros,
 * including against a String.
 */
package com.torrazo.launcher.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class VersionTest
{
  @Test
  public void parsing()
  {
    assertArrayEquals(new int[] {2, 10, 3}, Version.create("2.10.3").getNumbers());
    // Input with no digits at all, and null, both give "0", while the no-argument form gives
    // "0.0".
    assertEquals("0", Version.create("beta").toString());
    assertEquals("0", Version.create(null).toString());
    assertEquals("0.0", Version.create().toString());
    try
    {
      // A part that mixes digits and letters throws NumberFormatException instead of falling back.
      Version.create("1.2b");
      throw new AssertionError("1.2b parsed");
    }
    catch (NumberFormatException expected)
    {
    }
  }

  @Test
  public void newerComesFirstAndEqualityAcrossForms()
  {
    // Parts compare as numbers, so 10 beats 9; compareTo also accepts a String.
    assertEquals(Version.NEWERTHAN, Version.create("1.10").compareTo("1.9"));
    assertEquals(Version.OLDERTHAN, Version.create("1.9").compareTo(Version.create("1.10")));
    List<Version> versions = new ArrayList<Version>(List.of(Version.create("1.0"), Version.create("2.1"), Version.create("1.5")));
    // Sorting puts the newest first: 2.1, then 1.5, then 1.0.
    Collections.sort(versions);
    assertEquals("[2.1, 1.5, 1.0]", versions.toString());

    // "1" equals "1.0.0" and both hash alike, which the HashSet lookup below needs.
    assertTrue(Version.create("1").equals(Version.create("1.0.0")));
    assertEquals(Version.create("1").hashCode(), Version.create("1.0.0").hashCode());
    assertTrue(new HashSet<Version>(List.of(Version.create("1.0"))).contains(Version.create("1")));
    assertTrue(Version.create("6.1").equals("6.1"));
    assertFalse(Version.create("6.1").equals("6.2"));
  }
}
