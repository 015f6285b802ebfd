package com.torrazo.entityinterfaces.message;

/**
 * How serious a message is.
 */
public enum EMessageLevel
{
    Error, Warning
}
