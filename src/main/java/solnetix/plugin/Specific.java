package solnetix.plugin;

import solnetix.construct.Array;
import solnetix.construct.Attribute;
import solnetix.construct.Case;
import solnetix.construct.Constant;
import solnetix.construct.Contained;
import solnetix.construct.Container;
import solnetix.construct.Enumeration;
import solnetix.construct.Enumerator;
import solnetix.construct.Indexed;
import solnetix.construct.Interface;
import solnetix.construct.Member;
import solnetix.construct.Module;
import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.construct.Scoped;
import solnetix.construct.Sequence;
import solnetix.construct.Specification;
import solnetix.construct.Structure;
import solnetix.construct.Typedef;
import solnetix.construct.Union;
import solnetix.literal.Literal;
import solnetix.type.Type;

/*
 * s o l n e t i x . p l u g i n . S p e c i f i c
 *
 * Default responses to all visitor methods are defined here in order to
 * simplify the definition of plugins that need to respond only to a
 * subset of them.
 */

abstract public class Specific implements Visitor
{
	/*
	 * Default response of all visit(...) methods is to do nothing.
	 */

	/* type visitors */

	public void visit (solnetix.type.Void x) {}

	/* construct visitors */

	public void visit (Contained o) {}
	/**
	 * Every method here is empty, including the container ones. Nothing descends into children
	 * unless a subclass overrides it and does the traversal itself.
	 */
	public void visit (Case o) {}
	public void visit (Constant o) {}
	public void visit (Enumerator o) {}
	public void visit (Member o) {}
	public void visit (Parameter o) {}
	public void visit (Typedef o) {}
	public void visit (Indexed o) {}
	public void visit (Array o) {}
	public void visit (Sequence o) {}
	public void visit (solnetix.construct.String o) {}
	public void visit (Container o) {}
	public void visit (Enumeration o) {}
	public void visit (Scoped o) {}
	public void visit (Attribute o) {}
	public void visit (solnetix.construct.Exception o) {}
	public void visit (Interface o) {}
	public void visit (Module o) {}
	public void visit (Operation o) {}

	/* type visitors */

	public void visit (Type o) {}

	/**
	 * Each basic type has its own overload. Overriding only visit(Type) does not change what these
	 * do.
	 */
	public void visit (solnetix.type.Any o) {}
	public void visit (solnetix.type.Boolean o) {}
	public void visit (solnetix.type.Char o) {}
	public void visit (solnetix.type.Double o) {}
	public void visit (solnetix.type.Float o) {}
	public void visit (solnetix.type.Object o) {}
	public void visit (solnetix.type.Octet o) {}
	public void visit (solnetix.type.SignedLong o) {}
	public void visit (solnetix.type.SignedShort p) {}
	public void visit (solnetix.type.UnsignedLong o) {}
	public void visit (solnetix.type.UnsignedShort o) {}

	public void visit (Specification o) {}
	public void visit (Structure o) {}
	public void visit (Union o) {}

	/* literal visitors */

	public void visit (Literal o) {}

	/**
	 * The literal overloads are empty as well. A subclass that wants literal values printed must
	 * override each kind it needs.
	 */
	public void visit (solnetix.literal.Boolean o) {}
	public void visit (solnetix.literal.Char o) {}
	public void visit (solnetix.literal.Default o) {}
	public void visit (solnetix.literal.Enumerator o) {}
	public void visit (solnetix.literal.Float o) {}
	public void visit (solnetix.literal.Integer o) {}
	public void visit (solnetix.literal.String o) {}

	/* Instance Methods */

	/* Generate code, where appropriate. */
	public void generate () {}

	/* Provide a brief description of the plugin */
	public void help () {
		// Plugins that do not override help() print this line to standard error.
		System.err.println ("No help available on plugin.");
	}
}
