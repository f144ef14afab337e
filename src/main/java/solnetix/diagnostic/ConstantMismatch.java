package solnetix.diagnostic;

import solnetix.construct.Constant;

/**
 * Constant mismatch.
 */

public class ConstantMismatch extends com.seldevo.utility.diagnostic.Error {

    /**
     * Constant c has a value/type/range mismatch.
     */

    public ConstantMismatch (Constant c) {
        // Reported at the constant's own location, with its id quoted.
        super("constant " + "\"" + c.id + "\" " + "value/type/range mismatch",
              c.location);
    }

}
