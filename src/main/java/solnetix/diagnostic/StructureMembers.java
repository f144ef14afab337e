package solnetix.diagnostic;

import solnetix.construct.Structure;

/**
  * Structure has no members.
  */

public class StructureMembers extends com.seldevo.utility.diagnostic.Error {

    /**
     * Structure s must have at least one member.
     */

    public StructureMembers (Structure s) {
        // Reported at the structure's location, with its id quoted.
        super("structure " + "\"" + s.id + "\"" +
                             " must have at least one member",
              s.location);
    }

}
