package com.seldevo.xml.mapper.diagnostic;

/**
 * Diagnostic raised when neither the document type name nor the first element name maps to a
 * class.
 */
public class NoRootMapping extends com.seldevo.utility.diagnostic.Error
{
 	protected static String [] xmlTags =
	{
		"description",				// textual summary of error
		"tag",						// as token
		"class"						// named class
	};
	
	public NoRootMapping()
	{
		super("Could not map document type name or first tag element name to Java class");
		}
	
	
	public String [] tags()
	{
		return xmlTags;
		}
	}
