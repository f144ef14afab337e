package solnetix.diagnostic;

import solnetix.type.Type;

/**
  * No literal value.
  */

public class LiteralValue extends com.seldevo.utility.diagnostic.Error {

    /**
     * Type t does not have an associated literal value.
     */

    public LiteralValue (Type t) {
        // No location is attached. Only the type's id appears.
        super("\"" + t.id + "\" does not have an associated " +
                              "literal value");
    }

}
