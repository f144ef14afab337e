/*
 * Enumeration type holding its enumerator literals. It hands out consecutive values from 0 through
 * getNextValue and accepts a literal only if it is one of its own enumerators.
 */
package solnetix.construct;

import java.util.Vector;

import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

public class Enumeration extends Container
	{
	protected Vector enumerators = new Vector();
	protected solnetix.literal.Enumerator [] enumeratorArray = null;
	/**
	 * Next value to assign; grows by one per getNextValue call.
	 */
	protected long value = 0L;
	
	public Enumeration(Scoped p)
		{
		super(p);
		}
	
	/**
	 * Overload for literals; the add(Contained) inherited from Container is separate, so children
	 * and enumerators are tracked apart.
	 */
	public void add(solnetix.literal.Enumerator e)
		{
		enumerators.addElement(e);
		enumeratorArray = null;
		}
	
	/**
	 * Vector.contains compares with equals, so a literal from another enumeration yields false.
	 */
	public boolean coerce(Literal l)
		{
		if (l instanceof solnetix.literal.Enumerator && enumerators.contains(l))
			return true;
		else return false;
		}
		
	/**
	 * Cached until the next add.
	 */
	public solnetix.literal.Enumerator[] getEnumerators()
		{
		if (enumeratorArray == null)
			{
			enumeratorArray = new solnetix.literal.Enumerator[enumerators.size()];
			enumerators.copyInto(enumeratorArray);
			}
		return enumeratorArray;
		}
		
	/**
	 * Post-increment: first call returns 0, second 1, so declaration order sets values.
	 */
	long getNextValue()
		{ return value++; }
	
	public void visit(Visitor v)
		{ v.visit(this); }
	}
