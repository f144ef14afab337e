package solnetix.type;

import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

/**
 * The IDL type short. Its one instance is builtin.
 */
public class SignedShort extends Type
	{
	public static final SignedShort builtin = new SignedShort();

	private SignedShort()
		{ id = "short"; }

	public boolean coerce(Literal l)
		{ return integer(l, -32768L, 32767L); }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
