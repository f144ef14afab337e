/*
 * Error diagnostic reporting, at location l, that a specification contains no definitions.
 */
package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

public class EmptySpecification extends com.seldevo.utility.diagnostic.Error {

    /**
     * Empty specification at l.
     */

    public EmptySpecification (Location l) {
        super("empty specification", l);
    }

}
