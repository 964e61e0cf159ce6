/*
 * Abstract holder of the PrintStream field out, open to subclasses and to this package.
 */
package com.telbenix.mihua.util;

import java.io.PrintStream;

public abstract class EncoderBase {
    protected PrintStream out;
}
