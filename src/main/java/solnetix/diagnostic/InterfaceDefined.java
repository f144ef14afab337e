package solnetix.diagnostic;

import com.seldevo.utility.location.Location;

/**
  * Interface already defined.
  */

public class InterfaceDefined extends com.seldevo.utility.diagnostic.Error {

    /**
     * Interface n already defined at l.
     */

    public InterfaceDefined (String n, Location l) {
        // Location l is where the error is reported, not part of the text.
        super("interface " + "\"" + n + "\"" +
              " already fully defined", l);
    }

}
