package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

/**
  * Redefinition.
  */

public class Redefinition extends com.seldevo.utility.diagnostic.Error {

    /**
     * Name n is used at l and thus cannot be redefined at the current
     * location.
     */

    public Redefinition (String n, Location l) {
        // Two lines with no diagnostic location. The earlier use's location appears only in the
        // text.
        super(new String[] {
                  "previous use of " + "\"" + n + "\"" +
                  " precludes definition here",
                  "previously used at: " + l
              }
        );
    }

}
