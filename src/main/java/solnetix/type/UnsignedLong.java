package solnetix.type;

import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

/**
 * The IDL type unsigned long. Its one instance is builtin.
 */
public class UnsignedLong extends Type
	{
	public static final UnsignedLong builtin = new UnsignedLong();

	private UnsignedLong()
		{ id = "unsigned long"; }

	public boolean coerce(Literal l)
		{ return integer(l, 0L, 4294967295L); }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
