/*
 * Diagnostic error for an element map whose complex-type mapping cannot be deferred. It records a
 * fixed summary, the element name, the deferred class name and the parent map's class name.
 */
package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.xml.mapper.ElementMap;

public class ComplexTypeDeferred extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"description",				// textual summary of error
		"tag",						// as token
		"class",					// named class
		"parent-class"				// parent class
	};

	public ComplexTypeDeferred(ElementMap map)
	{
		// The four values match the four xmlTags entries in order; map.deferredClass and
		// map.parent must be non-null here.
		super(new String [] {
			"Cannot defer mapping of complex type",
			map.name(),
			map.deferredClass.getName(),
			map.parent.map.getClass().getName()});
		}	

	public String [] tags()
	{
		return xmlTags;
		}
	}
