/*
 * Error diagnostic for a failed parse, reported at l as two lines: the quoted text at or near the
 * failure, and what the parser expected.
 */
package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

/**
  * Parse error.
  */

public class ParseError extends com.seldevo.utility.diagnostic.Error {

    /**
     * Parse error.
     */

    public ParseError (String text, String expecting, Location l) {
        super (new String [] {
                   "Parse failed: at or near text: " +
                   "\"" + text + "\"",
                   "Expecting: " + expecting
               }
              , l
        );
    }

}
