/*
 * Base for constructs with a list of dimensions. backchain links it to a typedef and adopts that
 * typedef's name.
 */
package solnetix.construct;

import java.util.Vector;

import solnetix.plugin.Visitor;

public abstract class Indexed extends Contained
	{
	protected Vector indices;
	protected Long [] indexArray;
	
	public Typedef chain;
	
	/**
	 * Overwrites id with the typedef's id, replacing any earlier name.
	 */
	public void backchain(Typedef td)
		{
		chain = td;
		id = td.id;
		}
	
	protected Indexed(Scoped p)
		{ super(p); chain = null; }
		
	public abstract void index(long idx);
	public abstract Long[] getIndices();
	
	public void visit(Visitor v)
		{ v.visit(this); }
	}
