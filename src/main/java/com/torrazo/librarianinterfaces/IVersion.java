package com.torrazo.librarianinterfaces;

/**
 * A version as its numeric parts, most significant first: 6.1 gives {6, 1}.
 */
public interface IVersion
{
    public int[] getNumbers();
}
