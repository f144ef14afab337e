/*
 * Enumerator construct: builds its literal with the next value from its enumeration and adds that
 * literal there.
 */
package solnetix.construct;

import solnetix.plugin.Visitor;
import solnetix.reference.Literal;

public class Enumerator extends Contained implements Literal
	{
	public Enumeration enumeration;
	public solnetix.literal.Enumerator enumerator;
	
	public Enumerator(Enumeration e)
		{
		// Constructed with the enumeration's parent, so the enumerator is placed in the
		// surrounding scope, not inside the enumeration.
		super(e.parent);
		this.enumeration = e;
		// Consumes one value, so construction order fixes each enumerator's number.
		this.enumerator =
			new solnetix.literal.Enumerator(this, this.enumeration.getNextValue());
		this.enumeration.add(this.enumerator);
		}
		
	public solnetix.literal.Literal getLiteral()
		{ return enumerator; }

	public void visit(Visitor v)
		{
		v.visit(this);
		}
	}
