package solnetix.type;

import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

/**
 * The IDL type double. Its one instance is builtin.
 */
public class Double extends Type
	{
	public static final Double builtin = new Double();

	private Double()
		{ id = "double"; }

	public boolean coerce(Literal l)
		{ return l instanceof solnetix.literal.Float; }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
