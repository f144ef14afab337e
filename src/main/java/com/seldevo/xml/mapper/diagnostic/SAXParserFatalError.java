/*
 * Diagnostic error for a fatal SAX parse error, reported through a single fixed summary.
 */
package com.seldevo.xml.mapper.diagnostic;

import org.xml.sax.SAXParseException;

public class SAXParserFatalError extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"description"			// summary description
	};
	
	public SAXParserFatalError(SAXParseException e)
	{
		super("XML SAX parser fatal error");
		}

	public String [] tags()
	{
		return xmlTags;
		}
	}
