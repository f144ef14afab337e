package solnetix.diagnostic;

/**
 * Illegal characters.
 */

public class IllegalCharacters extends com.seldevo.utility.diagnostic.Error {

    /**
     * Context string has illegal characters.
     */

    public IllegalCharacters () {
        // Fixed message with no location attached.
        super("context string contains illegal characters");
    }

}
