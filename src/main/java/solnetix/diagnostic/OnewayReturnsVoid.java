package solnetix.diagnostic;

import solnetix.construct.Operation;

/**
  * Oneway must be void.
  */

public class OnewayReturnsVoid extends com.seldevo.utility.diagnostic.Error {

    /**
     * Oneway operation o must return void.
     */

    public OnewayReturnsVoid (Operation o) {
        // Reported at the operation's location, with its id quoted.
        super("oneway operation " + "\"" + o.id + "\" " +
                                    "must return void",
              o.location);
    }

}
