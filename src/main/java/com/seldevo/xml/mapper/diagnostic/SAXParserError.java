/*
 * Diagnostic error for a recoverable SAX parser error, reported as a fixed summary only.
 */
package com.seldevo.xml.mapper.diagnostic;

import org.xml.sax.SAXException;

public class SAXParserError extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"description"			// summary description	 
	};
	
	public SAXParserError(SAXException e)
	{
		super("XML SAX parser error");
		}


	public String [] tags()
	{
		return xmlTags;
		}
	}
