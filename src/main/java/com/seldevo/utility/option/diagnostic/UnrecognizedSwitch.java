/*
 * Wraps an unrecognized-alias exception as an error diagnostic whose message is the exception's
 * string form.
 */
package com.seldevo.utility.option.diagnostic;

import com.seldevo.utility.option.UnrecognizedAliasException;

public class UnrecognizedSwitch extends com.seldevo.utility.diagnostic.Error {

    public UnrecognizedSwitch (UnrecognizedAliasException e) {
        super (e.toString ());
    }
}
