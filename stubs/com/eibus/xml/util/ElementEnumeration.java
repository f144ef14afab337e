// Stand-in for the outside XML library's ElementEnumeration, which no registry serves: the
// elements that DOMUtils.findSiblings found, in document order.
package com.eibus.xml.util;

import java.util.Vector;

public class ElementEnumeration
{
	private Vector elements;
	private int next = 0;

	ElementEnumeration(Vector elements)
	{
		this.elements = elements;
	}

	public boolean hasMoreElements()
	{
		return next < elements.size();
	}

	public Object nextElement()
	{
		return elements.elementAt(next++);
	}
}
