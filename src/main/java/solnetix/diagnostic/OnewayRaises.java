package solnetix.diagnostic;

import solnetix.construct.Operation;

/**
  * Oneway has non-empty raises.
  */

public class OnewayRaises extends com.seldevo.utility.diagnostic.Error {

    /**
     * Oneway operation o must have empty raises clause.
     */

    public OnewayRaises (Operation o) {
        // No location is attached, unlike OnewayReturnsVoid.
        super("oneway operation " + "\"" + o.id + "\"" +
              " must have empty raises clause");
    }

}
