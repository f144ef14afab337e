package solnetix.type;

import solnetix.plugin.Visitor;

/**
 * The IDL type any. Its one instance is builtin.
 */
public class Any extends Type
	{
	public static final Any builtin = new Any();

	private Any()
		{ id = "any"; }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
