package solnetix.type;

import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

/**
 * The IDL type long. Its one instance is builtin.
 */
public class SignedLong extends Type
	{
	public static final SignedLong builtin = new SignedLong();

	private SignedLong()
		{ id = "long"; }

	public boolean coerce(Literal l)
		{ return integer(l, -2147483648L, 2147483647L); }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
