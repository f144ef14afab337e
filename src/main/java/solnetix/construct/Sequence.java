package solnetix.construct;

import com.seldevo.utility.location.Filepath;
import com.seldevo.utility.location.Location;

import solnetix.plugin.Visitor;

/**
  * A sequence.
  */

public class Sequence extends Indexed {

    /**
     * Construct a sequence in scope s at line `line' in filepath source.
     */

    public Sequence (Scoped s, Filepath source, long line) {
        super(s);
        // A single bound slot, starting at 0 until index sets it.
        indexArray = new Long[1];
        indexArray[0] = new Long(0);
        location = new Location(source, line);
    }

    /**
     * Set sequence bound.
     */

    public void index (long bound) {
        indexArray[0] = new Long(bound);
    }

    /**
     * Returns the live array, so a caller's change alters this sequence's bound.
     */
    public Long[] getIndices () {
        return indexArray;
    }

    /**
     * Accept visitor v.
     */

    public void visit (Visitor v) {
	v.visit (this);
    }

}
