package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.xml.mapper.ElementMap;

/**
 * Diagnostic raised when an element's value does not fit the Java type it is mapped to.
 */
public class MappingOverflow extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"description",				// textual summary of error
		"tag",						// as token
		"type",						// target mapping type
		"value"
	};
	
	public MappingOverflow(ElementMap map)
	{
		// Only the summary text is supplied here.
		super("Element value does not fit Java mapping class");
		}


	public String [] tags()
	{
		return xmlTags;
		}
	}
