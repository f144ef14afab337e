package solnetix.type;

import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

/**
 * The IDL type boolean. Its one instance is builtin.
 */
public class Boolean extends Type
	{
	public static final Boolean builtin = new Boolean();

	private Boolean()
		{ id = "boolean"; }

	public boolean coerce(Literal l)
		{ return l instanceof solnetix.literal.Boolean; }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
