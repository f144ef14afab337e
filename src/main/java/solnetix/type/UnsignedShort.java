package solnetix.type;

import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

/**
 * The IDL type unsigned short. Its one instance is builtin.
 */
public class UnsignedShort extends Type
	{
	public static final UnsignedShort builtin = new UnsignedShort();

	private UnsignedShort()
		{ id = "unsigned short"; }

	public boolean coerce(Literal l)
		{ return integer(l, 0L, 65535L); }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
