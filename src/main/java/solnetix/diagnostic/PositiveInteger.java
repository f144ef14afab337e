package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

/**
  * Positive integer.
  */

public class PositiveInteger extends com.seldevo.utility.diagnostic.Error {

    /**
     * PositiveInteger value required at l.
     */

    public PositiveInteger (Location l) {
        // Fixed message placed at the given location l.
        super("integer must be positive", l);
    }

}
