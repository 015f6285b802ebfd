package com.torrazo.librarianinterfaces;

/**
 * Keys of the tags on an element kind's catalog card.
 */
public enum ECatalogCardTag
{
}
