/*
 * Diagnostic error wrapping a general SAX exception, reporting a summary and the exception's text.
 */
package com.seldevo.xml.mapper.diagnostic;

import org.xml.sax.SAXException;

public class SAXParser extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"description",			// summary description
		"error"					// SAX exception text
	};
	
	public SAXParser(SAXException e)
	{
		// The second value is e.toString(), filling the "error" tag.
		super(new String [] {
			"XML SAX parser general error",
			e.toString()});
		}


	public String [] tags()
	{
		return xmlTags;
		}
	}
