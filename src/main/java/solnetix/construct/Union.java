package solnetix.construct;

import java.util.Vector;

import solnetix.plugin.Visitor;

/**
 * A union.
 */

public class Union extends Scoped {

    /**
     * Cases are kept in insertion order. casesArray caches them and is null while stale.
     */
    protected Vector cases;
    protected Case[] casesArray;

    /**
     * Construct a union such that it will belong in scope s.
     */

    public Union (Scoped s) {
        super(s);
        cases = new Vector();
        casesArray = null;
    }

    /**
     * Add c as a union case.
     */

    public void add (Case c) {
        cases.addElement(c);
        // Clear the cache so getCases includes c.
        casesArray = null;
    }

    /**
     * Get array of cases.
     */

    public Case[] getCases () {
        // The returned array is shared until the next add replaces it.
        if ( casesArray == null ) {
            casesArray = new Case[cases.size()];
            cases.copyInto(casesArray);
        }
        return casesArray;
    }

    /**
     * Accept visitor v.
     */

    public void visit (Visitor v) {
	v.visit (this);
    }
}
