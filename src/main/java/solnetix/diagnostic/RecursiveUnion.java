package solnetix.diagnostic;

import solnetix.construct.Case;

/**
  * Recursive union.
  */

public class RecursiveUnion extends com.seldevo.utility.diagnostic.Error {

    /**
     * Recursive union in c.
     */

    public RecursiveUnion (Case c) {
        // Reported at the case's own location.
        super("recursive union definition", c.location);
    }

}
