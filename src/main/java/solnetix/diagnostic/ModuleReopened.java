/*
 * Warning, not an error, emitted when a module is opened again; the message quotes the module's id
 * and is reported at l.
 */
package solnetix.diagnostic;

import com.seldevo.utility.diagnostic.Warning;
import com.seldevo.utility.location.Location;

import solnetix.construct.Module;

/**
  * Module re-opened.
  */

public class ModuleReopened extends Warning {

    /**
     * Module m reopened at l.
     */

    public ModuleReopened (Module m, Location l) {
        super("module " + "\"" + m.id + "\"" + " re-opened", l);
    }

}
