package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

import solnetix.reference.ComponentMissingException;

/**
  * Reference not found.
  */

public class ReferenceNotFound extends com.seldevo.utility.diagnostic.Error {

    /**
     * Exception e occured at l.
     */

    public ReferenceNotFound (ComponentMissingException e, Location l) {
        // The message is the exception's string form, placed at l.
        super(e.toString(), l);
    }

}
