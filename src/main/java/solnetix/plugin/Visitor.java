/*
 * Declares one visit overload per construct, builtin type and literal class, so a construct's own
 * visit(Visitor) call, such as Any's, Boolean's, Char's and Double's, lands on the overload for
 * its exact class. Generic implements every overload by passing the object up to the overload of a
 * more general class. Those chains end at visit(Type) or visit(Literal), which do nothing. An
 * implementing class must define every overload, so a new construct class needs an overload both
 * here and in Generic.
 */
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
 * s o l n e t i x . p l u g i n . V i s i t o r
 *
 * One visit method for each kind of construct, type and literal; each
 * of these calls back the overload for its own class.
 */

public interface Visitor
{
	/**
	 * Generic passes void straight to visit(Type), not through Contained like the declared
	 * constructs.
	 */
	public void visit (solnetix.type.Void o);
	public void visit (Contained o);
	public void visit (Case o);
	public void visit (Constant o);
	public void visit (Enumerator o);
	public void visit (Member o);
	public void visit (Parameter o);
	public void visit (Typedef o);
	public void visit (Indexed o);
	public void visit (Array o);
	public void visit (Sequence o);
	public void visit (solnetix.construct.String o);
	public void visit (Container o);
	public void visit (Enumeration o);
	public void visit (Scoped o);
	public void visit (Attribute o);
	/**
	 * Generic passes an exception on to visit(Structure), so a plug-in that handles structures
	 * also receives exceptions unless it overrides this one.
	 */
	public void visit (solnetix.construct.Exception o);
	public void visit (Interface o);
	public void visit (Module o);
	public void visit (Operation o);
	/**
	 * Root of the type, construct and declaration chains in Generic, where it does nothing.
	 */
	public void visit (Type o);
	public void visit (solnetix.type.Any o);
	public void visit (solnetix.type.Boolean o);
	public void visit (solnetix.type.Char o);
	public void visit (solnetix.type.Double o);
	public void visit (solnetix.type.Float o);
	public void visit (solnetix.type.Object o);
	public void visit (solnetix.type.Octet o);
	public void visit (solnetix.type.SignedLong o);
	public void visit (solnetix.type.SignedShort o);
	public void visit (solnetix.type.UnsignedLong o);
	public void visit (solnetix.type.UnsignedShort o);
	public void visit (Specification o);
	public void visit (Structure o);
	public void visit (Union o);
	/**
	 * Root of the literal chain, kept apart from Type, so literals never reach visit(Type).
	 */
	public void visit (Literal o);
	public void visit (solnetix.literal.Boolean o);
	public void visit (solnetix.literal.Char o);
	public void visit (solnetix.literal.Default o);
	/**
	 * Generic passes enumerator literals to the integer overload, so they are treated as integers
	 * by default.
	 */
	public void visit (solnetix.literal.Enumerator o);
	public void visit (solnetix.literal.Float o);
	public void visit (solnetix.literal.Integer o);
	public void visit (solnetix.literal.String o);
}
