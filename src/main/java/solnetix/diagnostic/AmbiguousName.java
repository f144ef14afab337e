/*
 * Error for a name in an interface that resolves to two definitions. It builds a three-line
 * message naming both defining scopes and their locations, and reports at contained's location.
 */
package solnetix.diagnostic;

import solnetix.construct.Contained;
import solnetix.construct.Interface;

/**
  * Ambiguous name.
  */

public class AmbiguousName extends com.seldevo.utility.diagnostic.Error {

    /**
     * Name contained is ambiguous inside iface.
     */

    public AmbiguousName (Interface iface, Contained contained, Contained other) {
        // Both other.parent and contained.parent are dereferenced, so each must be non-null; the
        // scopes are printed with "::" separators.
        super(new String[] {
                  "ambiguous name " + 
                  "\"" + contained.id + "\" " +
                  "in interface " +
                  "\"" + iface.id + "\"",
                  "defined in: " + 
                  "\"" + other.parent.qualified("::") + "\" " + 
                  "at: " + 
                  other.location,
                  "AND in: " + 
                  "\"" + contained.parent.qualified("::") + "\"" + " " +
                  "at:" + " " +
                  contained.location
              },
              contained.location
        );
    }

}
