package solnetix.diagnostic;

import solnetix.type.Type;

/**
  * Constant type.
  */

public class ConstantType extends com.seldevo.utility.diagnostic.Error {

    /**
     * Type t is an illegal constant type.
     */

    public ConstantType (Type t) {
        // No location is attached. Only the type's id appears.
        super("\"" + t.id + "\"" + " is not a legal constant type");
    }

}
