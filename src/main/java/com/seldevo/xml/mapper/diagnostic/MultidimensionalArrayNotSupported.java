/*
 * Diagnostic error for a node whose mapping class is a multidimensional array. It reports the node
 * name and that class's name.
 */
package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.xml.mapper.NodeMap;

public class MultidimensionalArrayNotSupported extends com.seldevo.utility.diagnostic.Error
{
 	protected static String [] xmlTags =
	{
		"description",				// textual summary of error
		"tag",						// as token
		"class"						// named class
	};
	
	public MultidimensionalArrayNotSupported(NodeMap map, Class mappingClass)
	{
		// Three values match the three xmlTags entries in order.
		super(new String [] {
			"Cannot map to multidimensional arrays",
			map.name(),
			mappingClass.getName()});
		}

		
	public String [] tags()
	{
		return xmlTags;
		}
	}
