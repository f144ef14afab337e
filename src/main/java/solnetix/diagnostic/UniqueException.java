package solnetix.diagnostic;

import solnetix.construct.Operation;

/**
  * Unique exception.
  */

public class UniqueException extends com.seldevo.utility.diagnostic.Error {

    /**
     * Exception e may appear only once in operation o's raises clause.
     */

    public UniqueException (solnetix.construct.Exception e, Operation o) {
        // No location is attached. The message names both the repeated exception and the
        // operation.
        super("exception " + "\"" + e.id + "\"" +
                             " may appear only once in the" +
                             " \"" + o.id + "\"" +
                             " operation's raises clause");
    }

}
