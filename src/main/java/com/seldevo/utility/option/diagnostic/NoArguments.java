/*
 * Builds an error diagnostic saying that the quoted option key does not take arguments.
 */
package com.seldevo.utility.option.diagnostic;

public class NoArguments extends com.seldevo.utility.diagnostic.Error {

    public NoArguments (String key) {
        super ("Option " + "\"" + key + "\"" + " does not take arguments.");
    }
}
