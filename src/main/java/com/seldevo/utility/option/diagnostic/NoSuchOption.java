/*
 * Builds an error diagnostic saying that no option with the quoted key exists.
 */
package com.seldevo.utility.option.diagnostic;

public class NoSuchOption extends com.seldevo.utility.diagnostic.Error {

    public NoSuchOption (String key) {
        super ("No option " + "\"" + key + "\"");
    }
}
