/*
 * Diagnostic error for a feature or property that the SAX parser did not recognize.
 */
package com.seldevo.xml.mapper.diagnostic;

import org.xml.sax.SAXNotRecognizedException;

public class SAXNotRecognized extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"description",			// summary description
		"option"				// recognition failure option
	};
	
	public SAXNotRecognized(SAXNotRecognizedException e)
	{
		// Only the fixed summary is passed, through the single-string superclass constructor.
		super("option to XML SAX parser not recognized");
		}

	public String [] tags()
	{
		return xmlTags;
		}
	}
