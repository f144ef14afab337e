package solnetix.diagnostic;

import solnetix.construct.Interface;

/**
  * Unique inheritance.
  */

public class UniqueInheritance extends com.seldevo.utility.diagnostic.Error {

    /**
     * Interface sup may appear only once in the inheritence clause of
     * derived.
     */

    public UniqueInheritance (Interface derived, Interface sup) {
        // No location is attached. The message names both the repeated base interface and the
        // derived one.
        super("interface " + "\"" + sup.id + "\"" +
                             " may appear only once in the" +
                             " \"" + derived.id + "\"" +
                             " interface's inheritence specification");
    }

}
