package solnetix.construct;

import solnetix.plugin.Visitor;

/**
  * A parameter.
  */

public class Parameter extends Contained {

    protected Operation operation;

    /**
     * Construct a parameter for operation o.
     */

    public Parameter (Operation o) {
        super(o);
        operation = o;
        // Adds itself to its operation on construction, so parameters keep their creation order.
        operation.add(this);
    }

    /**
     * Accept visitor v.
     */

    public void visit (Visitor v) {
	v.visit (this);
    }

}
