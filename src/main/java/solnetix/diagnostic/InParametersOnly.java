package solnetix.diagnostic;

import solnetix.construct.Operation;

/**
  * Oneway only has in parameters.
  */

public class InParametersOnly extends com.seldevo.utility.diagnostic.Error {

    /**
     * Oneway operation o can only have in parameters.
     */

    public InParametersOnly (Operation o) {
        // Reported at the operation's location, with its id quoted in the text.
        super("oneway operation" + "\"" + o.id + "\"" +
                                   " can only have in parameters",
              o.location);
    }

}
