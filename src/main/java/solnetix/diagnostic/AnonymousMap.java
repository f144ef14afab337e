package solnetix.diagnostic;

public class AnonymousMap extends com.seldevo.utility.diagnostic.Error {

    /**
     * Could not find anonymous map name.
     */

    public AnonymousMap (String name) {
        // No location is attached. The name appears quoted in the text.
        super ("could not find anonymous sequence map for " +
               "C++: \"" + name + "\"");
    }

}
