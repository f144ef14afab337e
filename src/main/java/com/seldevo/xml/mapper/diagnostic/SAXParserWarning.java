/*
 * Diagnostic warning, not error, for a SAX parser warning, reported as one fixed summary.
 */
package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.utility.diagnostic.Warning;

import org.xml.sax.SAXParseException;

public class SAXParserWarning extends Warning
{
	protected static String [] xmlTags =
	{
		"description"			// summary description
	};
	
	public SAXParserWarning(SAXParseException e)
	{
		super("XML SAX parser warning");
		}


	public String [] tags()
	{
		return xmlTags;
		}
	}
