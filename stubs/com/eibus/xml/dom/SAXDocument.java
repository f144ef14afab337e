// Stand-in for the outside XML library's SAXDocument, which no registry serves: only the members
// that DispCfg calls, with the parsing handed to the JDK's DOM parser.
package com.eibus.xml.dom;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SAXDocument
{
	private Document document;

	public SAXDocument()
	{
	}

	public void load(InputStream in) throws Exception
	{
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
	}

	public Element getDocumentElement()
	{
		return document == null ? null : document.getDocumentElement();
	}
}
