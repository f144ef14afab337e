/*
 * Error reporting that no Java class was found for the given base name.
 */
package com.seldevo.utility.diagnostic.generic;

public class NoPlugIn extends com.seldevo.utility.diagnostic.Error {
  public NoPlugIn(String basename) {
    super("No Java class found for \"" + basename + "\".");
  }
}
