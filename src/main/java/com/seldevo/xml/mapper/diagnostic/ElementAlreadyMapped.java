/*
 * Diagnostic error for a deferred mapping attempted after the element was already mapped. It
 * reports the summary, element name, deferred class and parent map class.
 */
package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.xml.mapper.ElementMap;

public class ElementAlreadyMapped extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"text",						// textual summary of error
		"tag",						// as token
		"class",					// named class
		"parent-class"				// parent class
	};
	
	public ElementAlreadyMapped(ElementMap map)
	{
		// Four values, one per xmlTags entry; map.deferredClass and map.parent are dereferenced,
		// so neither may be null.
		super(new String [] {
			"Attempted deferred mapping after element already mapped",
			map.name(),
			map.deferredClass.getName(),
			map.parent.map.getClass().getName()});
		}	

	public String [] tags()
	{
		return xmlTags;
		}
	}
