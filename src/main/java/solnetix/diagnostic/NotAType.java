package solnetix.diagnostic;

import solnetix.type.Type;

/**
  * Not a type.
  */

public class NotAType extends com.seldevo.utility.diagnostic.Error {

    /**
     * Type t is not a type.
     */

    public NotAType (Type t) {
        // No location is attached. Only the type's id appears.
        super("\"" + t.id + "\"" + " is not a type");
    }

}
