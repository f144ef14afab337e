package solnetix.diagnostic;

import solnetix.type.Type;

/**
  * Not an exception.
  */

public class NotAnException extends com.seldevo.utility.diagnostic.Error {

    /**
     * Type t in an operation's raises clause is not an exception.
     */

    public NotAnException (Type t) {
        // No location is attached. Only the type's id appears.
        super("\"" + t.id + "\" in raise clause is not an exception");
    }

}
