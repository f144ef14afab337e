/*
 * Diagnostic error for a node whose parent map is a simple type and so cannot hold children.
 */
package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.xml.mapper.NodeMap;

public class MappingSimplexParent extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"description",				// summary description
		"tag",						// as token
		"class",					// named class
	};
	
	public MappingSimplexParent(NodeMap map)
	{
		// Three values fill the three xmlTags entries; map.parent must be non-null.
		super(new String [] {
			"Parent is a simple type",
			map.name(),
			map.parent.map.getClass().getName()});
		}

	public String [] tags()
	{
		return xmlTags;
		}
	}
