/*
 * Error diagnostic for a name defined twice, whose message lines name the duplicate and the
 * earlier definition's location.
 */
package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

/**
  * Already defined.
  */

public class AlreadyDefined extends com.seldevo.utility.diagnostic.Error {

    /**
     * Name n is already defined at l.
     */

    public AlreadyDefined (String n, Location l) {
        super (new String[] {
                   "\"" + n + "\" already defined",
                   "previous definition at: " + l
               }
        );
    }

    /**
     * The three-argument form adds s as a third message line and reports at Location.unknown.
     */
    public AlreadyDefined (String n, Location l, String s) {
        this (n, l, s, Location.unknown);
    }

    /**
     * Only this form reports at a given place, l2; l appears only inside the message text.
     */
    public AlreadyDefined (String n, Location l, String s, Location l2) {
        super (new String[] {
                   "\"" + n + "\" already defined",
                   "previous definition at: " + l,
                   s
               },
               l2
        );
    }

}
