package solnetix.type;

import solnetix.construct.Typedef;
import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

/**
 * Base of every IDL type: the basic types below and the constructs that declare types.
 */
public abstract class Type
	{
	public java.lang.String id;

	/**
	 * The type itself; a typedef answers the type it names.
	 */
	public Type unalias()
		{ return this; }

	/**
	 * Called when typedef t takes this type as its base; only declarators record it.
	 */
	public void backchain(Typedef t)
		{}

	public abstract void visit(Visitor v);

	/**
	 * True if literal l may be assigned to this type.
	 */
	public boolean coerce(Literal l)
		{ return false; }

	/**
	 * True for an integer literal, other than an enumerator, from min to max.
	 */
	protected static boolean integer(Literal l, long min, long max)
		{
		if (!(l instanceof solnetix.literal.Integer) || l instanceof solnetix.literal.Enumerator)
			return false;
		long value = ((solnetix.literal.Integer) l).value;
		return value >= min && value <= max;
		}
	}
