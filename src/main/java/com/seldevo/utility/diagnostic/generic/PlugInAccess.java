/*
 * Three-line error: a fixed heading, the plugin's base name, then the exception's text.
 */
package com.seldevo.utility.diagnostic.generic;

public class PlugInAccess extends com.seldevo.utility.diagnostic.Error {
  public PlugInAccess(Exception exception, String basename) {
    super(new String[] {"Could not process plugin", basename,
			exception.toString()});
  }
}
