package solnetix.type;

import solnetix.plugin.Visitor;

/**
 * The IDL return type void. Its one instance is builtin.
 */
public class Void extends Type
	{
	public static final Void builtin = new Void();

	private Void()
		{ id = "void"; }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
