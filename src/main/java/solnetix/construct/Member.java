/*
 * Structure member node that adds itself to its structure after the Contained constructor attaches
 * it.
 */
package solnetix.construct;

import solnetix.plugin.Visitor;

public class Member extends Contained
	{
	public Structure structure;
	
	public Member(Structure s)
		{
		super(s);
		this.structure = s;
		this.structure.add(this);
		}

	public void visit(Visitor v)
		{ v.visit(this); }
	}
