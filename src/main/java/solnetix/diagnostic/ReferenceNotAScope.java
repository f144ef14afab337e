package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

import solnetix.reference.NotScopeException;

/**
  * Reference is not a scope.
  */

public class ReferenceNotAScope extends com.seldevo.utility.diagnostic.Error {

    /**
     * Exception e occured at l.
     */

    public ReferenceNotAScope (NotScopeException e, Location l) {
        // The message is the exception's string form, placed at l.
        super(e.toString(), l);
    }

}
