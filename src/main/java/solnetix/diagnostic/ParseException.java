package solnetix.diagnostic;

import com.seldevo.utility.diagnostic.Internal;
import com.seldevo.utility.location.Location;

/**
  * Parse exception.
  */

public class ParseException extends Internal {

    /**
     * Parse exception e occured at l.
     */

    public ParseException (solnetix.parser.ParseException e, Location l) {
        // An internal diagnostic, with the parser exception's string form appended to the text.
        super("Encountered error during parse." +
		e,
              l);
    }

}
