package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

import solnetix.literal.Literal;

/**
  * Label mismatch.
  */

public class LabelMismatch extends com.seldevo.utility.diagnostic.Error {

    /**
     * Literal l has a value/type/range mismatch at l2.
     */

    public LabelMismatch (Literal l, Location l2) {
        // The literal's string form is quoted, and the error is placed at l2.
        super("label " + "\"" + l + "\"" + " value/type/range mismatch", l2);
    }

}
