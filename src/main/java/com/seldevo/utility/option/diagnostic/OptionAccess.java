/*
 * Builds an internal diagnostic reporting that the quoted option key could not be accessed.
 */
package com.seldevo.utility.option.diagnostic;

import com.seldevo.utility.diagnostic.Internal;

public class OptionAccess extends Internal {

    public OptionAccess (String key) {
        super ("Cannot access option " + "\"" + key + "\"");
    }
}
