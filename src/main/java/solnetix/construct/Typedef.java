package solnetix.construct;

import solnetix.plugin.Visitor;
import solnetix.type.Type;

/**
  * A typedef.
  */

public class Typedef extends Contained {

    /**
     * Unalias through base type.
     */

    public Type unalias () {
        // Delegates to the base type, so a chain of typedefs resolves through each link.
        return base.unalias();
    }

    /**
     * Construct a typedef such that it belongs in scope s.
     */

    public Typedef (Scoped s) {
        super(s);
    }

    /**
     * Set base type, but back chain original first.
     */

    public void setBaseType (Type ref) {
        // The new base learns of this typedef before it is stored. A null ref skips backchaining
        // but is still stored.
        if (ref != null)
          ref.backchain(this);

        super.setBaseType(ref);
    }

    /**
     * Accept visitor v.
     */

    public void visit (Visitor v) {
	v.visit (this);
    }

}
