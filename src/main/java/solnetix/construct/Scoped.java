package solnetix.construct;

import java.util.Vector;

import solnetix.plugin.Visitor;
import solnetix.reference.AmbiguousReferenceException;
import solnetix.reference.ComponentMissingException;
import solnetix.reference.NotScopeException;
import solnetix.reference.Reference;
import solnetix.type.Type;

/**
 * A scoped element.
 */

abstract public class Scoped extends Container {

    // usage

    protected Vector uses;

    /**
     * Returns the first recorded use whose check accepts n, or null if none does. Earlier uses
     * take precedence.
     */
    public Reference usage (java.lang.String n) {
        for (int i = 0; i < uses.size(); ++i) {
            Reference usage = (Reference) uses.elementAt(i);

            if (usage.check(n))
                return usage;
        }

        return null;
    }

    // ------------------------------------------------------------------------

    /**
     * Construct a scoped element in scope s.
     */

    public Scoped (Scoped s) {
        super (s);
        uses = new Vector();
    }

    /**
     * Nested usage references.
     */

    public Reference nestedUsage (java.lang.String n) {
        // Consults only this scope's own uses.
        return usage(n);
    }

    /**
     * Add reference rhs as usage.
     */

    public void use (Reference rhs) {
        uses.addElement(rhs);
    }

    /**
     * Lookup name in this scope.
     */

    public Type lookup (java.lang.String n)
	                throws NotScopeException,
		               ComponentMissingException,
			       AmbiguousReferenceException
    {
	// Each lookup builds a fresh Reference rooted at this scope.
	return (new Reference(this, n)).lookup();
    }

    /**
     * Accept visitor v.
     */

    public void visit (Visitor v) {
	v.visit (this);
    }

    /**
     * Find an element s in this scope.
     */

    public Contained find (java.lang.String s)
                throws AmbiguousReferenceException
    {
	// The scope's own name is matched before its contents, by exact comparison. A null s throws
	// NullPointerException.
	if (s.compareTo(id) == 0)
	    return this;

        // The first matching element wins. Nothing in this loop throws the declared exception.
        for (int i = 0; i < contents.size (); ++i) {
	    Contained contained = (Contained) contents.elementAt(i);
            if (s.compareTo(contained.id) == 0)
    	        return contained;
	}

	return null;
    }

    /**
     * Find an element s in this scope without throwing an exception.
     */

    public Contained safeFind (java.lang.String s) {
	Contained contained = null;

	// An ambiguous name yields null, the same as a missing one, so callers cannot tell the two
	// apart.
	try {
	    contained = find (s);
	} catch (AmbiguousReferenceException e) {
	}

	return contained;
    }

}
