/*
 * Error diagnostic carrying the fixed text "Expression error" at the caller's location l.
 */
package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

public class ExpressionError extends com.seldevo.utility.diagnostic.Error {

    /**
     * Expression error at l.
     */

    public ExpressionError (Location l) {
        super("Expression error", l);
    }

}
