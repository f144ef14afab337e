/*
 * Singleton IDL float type; a literal coerces to it only if it is a float literal whose magnitude
 * fits a Java float.
 */
package solnetix.type;

import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

/**
 * The IDL type float. Its one instance is builtin.
 */
public class Float extends Type
	{
	public static final Float builtin = new Float();

	private Float()
		{ id = "float"; }

	/**
	 * A float literal larger than java.lang.Float.MAX_VALUE in magnitude is refused, and so is
	 * NaN, since any comparison with NaN is false.
	 */
	public boolean coerce(Literal l)
		{ return l instanceof solnetix.literal.Float
			&& java.lang.Math.abs(((solnetix.literal.Float) l).value) <= java.lang.Float.MAX_VALUE; }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
