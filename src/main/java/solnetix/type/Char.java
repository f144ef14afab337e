package solnetix.type;

import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

/**
 * The IDL type char. Its one instance is builtin.
 */
public class Char extends Type
	{
	public static final Char builtin = new Char();

	private Char()
		{ id = "char"; }

	public boolean coerce(Literal l)
		{ return l instanceof solnetix.literal.Char; }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
