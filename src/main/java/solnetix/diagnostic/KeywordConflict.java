package solnetix.diagnostic;

/**
 * Keyword conflict.
 */

public class KeywordConflict extends com.seldevo.utility.diagnostic.Error {

    /**
     * The id s conflicts with an IDL keyword.
     */

    public KeywordConflict (java.lang.String s) {
        // No location is attached. Only the conflicting id appears.
        super("\"" + s + "\"" + " conflicts with an IDL keyword");
    }

}
