package solnetix.diagnostic;

import solnetix.type.Type;

/**
  * Discriminator constraint.
  */

public class DiscriminatorConstraint extends com.seldevo.utility.diagnostic.Error {

    /**
     * Type t is not legal as the discriminator type in a union.
     */

    public DiscriminatorConstraint (Type t) {
        // Carries no location. The message names only the type's id.
        super("\"" + t.id + "\"" + " is not a legal union " +
                                     "discriminator type");
    }

}
