package solnetix.type;

import solnetix.plugin.Visitor;

/**
 * The IDL type Object. Its one instance is builtin.
 */
public class Object extends Type
	{
	public static final Object builtin = new Object();

	private Object()
		{ id = "Object"; }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
