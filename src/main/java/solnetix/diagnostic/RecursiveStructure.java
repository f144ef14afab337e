/*
 * Error diagnostic flagging a recursive structure definition, reported at location l with a fixed
 * message.
 */
package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

/**
  * Recursive structure.
  */

public class RecursiveStructure extends com.seldevo.utility.diagnostic.Error {

    /**
     * Recursive structure at l.
     */

    public RecursiveStructure (Location l) {
        super("recursive structure definition", l);
    }

}
