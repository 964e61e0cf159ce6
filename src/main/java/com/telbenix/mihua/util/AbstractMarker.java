/*
 * Abstract class that declares no fields or methods of its own.
 */
package com.telbenix.mihua.util;

public abstract class AbstractMarker {
}
