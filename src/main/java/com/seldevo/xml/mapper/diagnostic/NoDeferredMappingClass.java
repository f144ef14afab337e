/*
 * Diagnostic error for a deferred element mapping when no Java class could be found. It reports
 * the element name and the parent map's class.
 */
package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.xml.mapper.ElementMap;

public class NoDeferredMappingClass extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"description",				// textual summary of error
		"tag",						// as token
		"class"						// named class
	};

	public NoDeferredMappingClass(ElementMap map)
	{
		// Three values fill description, tag and class; map.parent must be non-null.
		super(new String [] {
			"No Java class found for deferred element mapping",
			map.name(),
			map.parent.map.getClass().getName()});
		}


	public String [] tags()
	{
		return xmlTags;
		}
	}
