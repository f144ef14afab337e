/*
 * Models an operation declared inside an interface. On construction it registers itself with that
 * interface, then collects parameters, raised exceptions (this package's Exception type) and
 * context strings (literal Strings) through the overloaded add methods. Each list is kept both as
 * a Vector and as a cached array. Every add clears the matching cache, and each getter rebuilds
 * its array from the Vector only when the cache is null, so repeated reads between adds return the
 * same array object.
 */
package solnetix.construct;

import java.util.Vector;

import solnetix.plugin.Visitor;

/**
  * An operation.
  */

public class Operation extends Scoped {

    // interface

    public Interface iface;

    protected Vector parameters;
    protected Vector exceptions;
    protected Vector contexts;

    protected Parameter[] parametersArray;
    protected Exception[] exceptionsArray;
    protected solnetix.literal.String[] contextsArray;

    /**
     * Construct an operation in interface i.
     */

    public Operation (Interface i) {
        super(i);
        this.iface = i;
        // Registration runs before the three Vectors below are assigned, so anything iface.add
        // does happens while they are still null.
        iface.add(this);
        parameters = new Vector();
        exceptions = new Vector();
        contexts = new Vector();
        parametersArray = null;
        exceptionsArray = null;
        contextsArray = null;
    }

    /**
     * Add p as a parameter.
     */

    public void add (Parameter p) {
        parameters.addElement(p);
        // Clearing the cache forces the next getParameters to copy again. For example, after two
        // adds and a get, the array has length 2; a third add nulls it, and the next get returns a
        // new array of length 3.
        parametersArray = null;
    }

    /**
     * Add e as an exception/raises.
     */

    public void add (Exception e) {
        exceptions.addElement(e);
        exceptionsArray = null;
    }

    /**
     * Add c as a context.
     */

    public void add (solnetix.literal.String c) {
        contexts.addElement(c);
        contextsArray = null;
    }

    /**
     * Get array of contexts.
     */

    public solnetix.literal.String[] getContexts () {
        // Callers get the cached array itself, so changes they make to it show in later calls
        // until the next add.
        if ( contextsArray == null ) {
            contextsArray = new solnetix.literal.String[contexts.size()];
            contexts.copyInto(contextsArray);
        }
        return contextsArray;
    }

    /**
     * Get array of exceptions.
     */

    public Exception[] getExceptions () {
        if ( exceptionsArray == null ) {
            exceptionsArray = new Exception[exceptions.size()];
            exceptions.copyInto(exceptionsArray);
        }
        return exceptionsArray;
    }

    /**
     * Get array of parameters.
     */

    public Parameter[] getParameters () {
        if ( parametersArray == null ) {
            parametersArray = new Parameter[parameters.size()];
            parameters.copyInto(parametersArray);
        }
        return parametersArray;
    }

    /**
     * Accept visitor v.
     */

    public void visit (Visitor v) {
	v.visit (this);
    }

}
