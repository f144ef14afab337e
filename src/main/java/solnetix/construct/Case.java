/*
 * Union case node holding its label literals. It registers with the union on construction and
 * caches the labels as an array until a new label arrives.
 */
package solnetix.construct;

import java.util.Vector;

import solnetix.literal.Literal;
import solnetix.plugin.Visitor;

public class Case extends Contained
	{
	public Union union;
	protected Vector labels;
	protected Literal [] labelArray;
	
	public Case(Union u)
		{
		super(u);
		this.union = u;
		this.union.add(this);
		this.labels = new Vector();
		this.labelArray = null;
		}
	
	/**
	 * Clearing the cache makes the next getLabels rebuild it with this label.
	 */
	public void add(Literal l)
		{ labels.addElement(l); labelArray = null; }
	
	/**
	 * Repeated calls return the same array until add is called again.
	 */
	public Literal[] getLabels()
		{
		if (labelArray == null)
			{ labelArray = new Literal[labels.size()];
			  labels.copyInto(labelArray);
			  }
		return labelArray;
		}
		
	public void visit(Visitor v)
		{ v.visit(this); }
	}
