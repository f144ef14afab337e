package solnetix.construct;

import com.seldevo.utility.location.Filepath;
import com.seldevo.utility.location.Location;

import java.util.Vector;

import solnetix.plugin.Visitor;
import solnetix.type.Type;

/**
 * Array declarator; its dimensions are recorded in the order index is called.
 */
public class Array extends Indexed
	{
	public Array(Contained c, Type t, Filepath p, long o)
		{
		// The array is registered in the scope that encloses c, not in c itself.
		super(c.parent);
		setBaseType(t);
		this.indices = new Vector();
		this.indexArray = null;
		this.location = new Location(p,o);
		}
	
	public void index(long idx)
		{
		indices.addElement(new Long(idx));
		indexArray = null;
		}
	
	/**
	 * The array is built on first call and the same array is returned on later calls, until
	 * index adds a dimension.
	 */
	public Long[] getIndices()
		{
		if (indexArray == null)
			{
			indexArray = new Long[indices.size()];
			indices.copyInto(indexArray);
			}
		return indexArray;
		}
	
	public void visit(Visitor v)
		{
		v.visit(this);
		}
	}
