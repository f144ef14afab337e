package solnetix.type;

import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

/**
 * The IDL type octet. Its one instance is builtin.
 */
public class Octet extends Type
	{
	public static final Octet builtin = new Octet();

	private Octet()
		{ id = "octet"; }

	public boolean coerce(Literal l)
		{ return integer(l, 0L, 255L); }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
