/*
 * Turns an AmbiguousReferenceException from name lookup into an error whose message is the
 * exception's toString text, reported at l.
 */
package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

import solnetix.reference.AmbiguousReferenceException;

/**
  * Ambiguous reference.
  */

public class AmbiguousReference extends com.seldevo.utility.diagnostic.Error {

    /**
     * Exception e occured at l.
     */

    public AmbiguousReference (AmbiguousReferenceException e, Location l) {
        super(e.toString(), l);
    }

}
