package solnetix.diagnostic;

import solnetix.construct.Case;
import solnetix.literal.Literal;

/**
  * Duplicate label.
  */

public class DuplicateLabel extends com.seldevo.utility.diagnostic.Error {

    /**
     * Label l is a duplicate in case c.
     */

    public DuplicateLabel (Case c, Literal l) {
        // The literal's string form is quoted, placed at the case.
        super("duplicate label " + "\"" + l + "\"", c.location);
    }

}
