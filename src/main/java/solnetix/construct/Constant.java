/*
 * Named constant node that serves its literal value through the reference Literal interface.
 */
package solnetix.construct;

import solnetix.plugin.Visitor;
import solnetix.reference.Literal;

public class Constant extends Contained implements Literal
	{
	public solnetix.literal.Literal value;
	
	public Constant(Scoped p)
		{
		super(p);
		// Stays null until setLiteral is called, so getLiteral may return null.
		this.value = null;
		}
		
	public solnetix.literal.Literal getLiteral()
		{ return value; }
		
	public void setLiteral(solnetix.literal.Literal v)
		{ this.value = v; }
	
	public void visit(Visitor v)
		{
		v.visit(this);
		}
	}
