package solnetix.diagnostic;

/**
 * Bad prefix character.
 */

public class BadPrefixCharacter extends com.seldevo.utility.diagnostic.Error {

    /**
     * Context string has a bad prefix character.
     */

    public BadPrefixCharacter () {
        // Fixed message with no location attached.
        super ("context string must begin with letter [a-zA-Z]");
    }

}
