package solnetix.diagnostic;

public class Asterisk extends com.seldevo.utility.diagnostic.Error {

    /**
     * Asterisk should be last character.
     */

    public Asterisk () {
        // Fixed message with no location attached.
        super ("asterisk must be last letter of context string");
    }

}
