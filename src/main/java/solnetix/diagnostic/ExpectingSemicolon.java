/*
 * Error diagnostic with the fixed message "Expecting semicolon", reported at the location l the
 * caller passes.
 */
package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

public class ExpectingSemicolon extends com.seldevo.utility.diagnostic.Error {

    /**
     * Expecting semicolon at l.
     */

    public ExpectingSemicolon (Location l) {
        super("Expecting semicolon", l);
    }

}
