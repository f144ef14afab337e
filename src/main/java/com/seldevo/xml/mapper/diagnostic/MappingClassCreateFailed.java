/*
 * Diagnostic error for a failure to create a mapping object for a node map. Each of its three
 * constructors supplies a different summary; all then report the same category, node name, mapping
 * class and parent map class.
 */
package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.xml.mapper.NodeMap;

public class MappingClassCreateFailed extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"description",				// textual summary of error
		"category",					// mapping category
		"tag",						// as token
		"class",					// named class
		"parent-class"				// parent class
	};

	/**
	 * Used when the mapping class could not be instantiated.
	 */
	public MappingClassCreateFailed(InstantiationException e, NodeMap map, Class mappingClass)
	{
		// Five values, matching the five xmlTags entries in order; map.parent must be non-null.
		super(new String [] {
			"Could not instantiate mapping object",
			map.category(),
			map.name(),
			mappingClass.getName(),
			map.parent.map.getClass().getName()});
		}
		

	/**
	 * Used when the mapping class lacks a method the mapper looked for.
	 */
	public MappingClassCreateFailed(NoSuchMethodException e, NodeMap map, Class mappingClass)
	{
		super(new String [] {
			"No method in mapping class",
			map.category(),
			map.name(),
			mappingClass.getName(),
			map.parent.map.getClass().getName()});
		}


	/**
	 * Used without a caught exception, when there is no mapping or `_unmapped' is absent or
	 * returns null.
	 */
	public MappingClassCreateFailed(NodeMap map, Class mappingClass)
	{
		super(new String [] {
			"No mapping, or `_unmapped' does not exist or returns null",
			map.category(),
			map.name(),
			mappingClass.getName(),
			map.parent.map.getClass().getName()});
		}

	public String [] tags()
	{
		return xmlTags;
		}
	}
