package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

/**
  * Integer value required.
  */

public class IntegerValueRequired extends com.seldevo.utility.diagnostic.Error {

    /**
     * Integer value required at l.
     */

    public IntegerValueRequired (Location l) {
        // Fixed message placed at the given location l.
        super("integer value required", l);
    }

}
