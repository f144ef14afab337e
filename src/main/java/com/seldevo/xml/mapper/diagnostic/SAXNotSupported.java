/*
 * Diagnostic error for a SAX parser option that is recognized but not supported.
 */
package com.seldevo.xml.mapper.diagnostic;

import org.xml.sax.SAXNotSupportedException;

public class SAXNotSupported extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"description",			// summary description
		"option"				// offending option
	};
	
	public SAXNotSupported(SAXNotSupportedException e)
	{
		// Only the fixed summary reaches the superclass.
		super("option to XML SAX parser not supported");
		}
	
	public String [] tags()
	{
		return xmlTags;
		}
	}
