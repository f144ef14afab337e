// Stand-in for the outside XML library's DOMUtils, which no registry serves: only the members
// that DispCfg calls, working on the JDK's DOM.
package com.eibus.xml.util;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMUtils
{
	/**
	 * The child elements of parent whose tag is name, or null when there is none.
	 */
	public static ElementEnumeration findSiblings(Element parent, String name)
	{
		Vector found = new Vector();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).getTagName().equals(name))
				found.addElement(n);
		}
		return found.size() == 0 ? null : new ElementEnumeration(found);
	}

	/**
	 * The text of the element and its descendants.
	 */
	public static String getTextValue(Element element)
	{
		return element.getTextContent();
	}
}
