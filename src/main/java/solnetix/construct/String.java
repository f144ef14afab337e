package solnetix.construct;

import com.seldevo.utility.location.Filepath;
import com.seldevo.utility.location.Location;

import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

/**
  * A string.
  */

public class String extends Indexed {

    /**
     * The built-in string.
     */

    public static final String builtin = new String();

    /**
     * Adding to built-in string should be forbidden.
     */

    public void backchain (Typedef t) {
        // Typedefs of the shared builtin are not chained to it. Every other string forwards to the
        // inherited backchain.
        if (this != builtin)
            super.backchain(t);
    }

    /**
     * Private, so it serves only the builtin, which has no scope and the id "string".
     */
    private String () {
        super(null);
        id = new java.lang.String("string");
        indexArray = new Long[1];
        // Bound 0, which coerce treats as unlimited length.
        indexArray[0] = new Long(0);
    }

    /**
     * Construct an unbounded string such that it comes from line `line' in
     * filepath source and belongs in scope s.
     */

    public String (Scoped s, Filepath source, long line) {
        super(s);
        location = new Location(source, line);
        // Bound 0, unlimited, until index sets it; coerce reads it.
        indexArray = new Long[1];
        indexArray[0] = new Long(0);
    }

    /**
     * Set string bound.
     */

    public void index (long bound) {
        indexArray[0] = new Long(bound);
    }

    public Long[] getIndices () {
        return indexArray;
    }

    /**
     * Check the legality of assigning literal o to this string.
     */

    public boolean coerce (Literal o) {
        // Only string literals pass. A bound of 0 allows any length; otherwise length must not
        // exceed it, e.g. bound 5 accepts "abcde" but rejects "abcdef".
        if ((o instanceof solnetix.literal.String) &&
            (getIndices()[0].longValue() == 0 ||
             ((solnetix.literal.String) o).value.length() <= getIndices()[0]))
            return true;
        else
            return false;
    }

    /**
     * Accept visitor v.
     */

    public void visit (Visitor v) {
	v.visit (this);
    }

}
