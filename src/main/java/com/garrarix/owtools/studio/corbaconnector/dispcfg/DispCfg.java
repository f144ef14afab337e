/*
 * Command-line tool that turns qcd files into a dispatcher configuration file. The constructor
 * reads -source, -dest and -pack arguments into a list of qcd paths, a target file and a package
 * override. process then parses each file with SAXDocument and gathers its ElementDef and QueryDef
 * elements into hashtables. generate writes entries from those hashtables through Cfg, which is
 * initialised before any write and flushed and closed last.
 */
package com.garrarix.owtools.studio.corbaconnector.dispcfg;

import com.eibus.xml.dom.SAXDocument;
import com.eibus.xml.util.DOMUtils;
import com.eibus.xml.util.ElementEnumeration;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds the dispatcher configuration file from the business objects
 * and server DLLs defined in qcd files.
 */
public class DispCfg
{
	private Hashtable m_elementDefs = new Hashtable();
	private Hashtable m_attributeDefs = new Hashtable();
	private Hashtable m_queryDefs = new Hashtable();
	private Hashtable m_managerDefs = new Hashtable();

	private String m_package = "";

	private SAXDocument sx = null;
	private String typeName;
	private String idName;
	private String modelName;

	private String cfgfile = null;
	private Vector qcdfiles = new Vector();

	private boolean destfound = false;
    private boolean sourcefound = false;
    private boolean nofiles = false;

    private static String REGISTER_FILE = "james.cfg";


	private String getJavaPackageName(Element elm){
		// A -pack value overrides every element's JavaPackage attribute. When no package was
		// given, a missing attribute yields an empty string, as DOM getAttribute does.
		String jPackage = m_package;
		if(jPackage.equals("") ) {
			jPackage = elm.getAttribute("JavaPackage");
		}
		return jPackage;
	}

	/**
	 * The main processing method
	 */
	public void process()
	{
		System.out.println("Start of Process......");
		Cfg.init(cfgfile);
		 processfiles(qcdfiles);
	     generate();
	     Cfg.writeContents();
		 Cfg.close();
		 System.out.println("Completed Processing");
	}

    private void printusage() {
		   // print usage
		   System.err.println("Arguments: -source <source directory or fully qualified qcd filenames>");
		   System.err.println("           -dest <target configuration file>");
		   System.err.println("           -pack <package of BOI code>");
		   // Ends the JVM here, so printerror's later checks run only when this is not called.
		   System.exit(0);
	}

	private int qcdcount = 0;
    private void parse(String qcdfile) {
	   // Counts every file attempted, including ones that fail to open, so the first file is 1 and
	   // its keys start with "1".
	   qcdcount ++;
       System.out.println("Processing qcd-->" + qcdfile);
       try {

		   BufferedInputStream bis = new BufferedInputStream(new FileInputStream(qcdfile));
		   SAXDocument sx1 = new SAXDocument();
		   sx1.load(bis);
		   bis.close();
		   if(sx1 == null) return;
		   Element elementDef = null;
		   Element queryDef = null;
		   Element element = sx1.getDocumentElement();
		   ElementEnumeration ee = DOMUtils.findSiblings(element,"ElementDef");
		   if(ee != null){
				while (ee.hasMoreElements()) {
				   elementDef = (Element) ee.nextElement();
				   putElementDef(elementDef,qcdcount);
				}
		   }
		   ee = DOMUtils.findSiblings(element,"QueryDef");
		   if(ee != null){
				while (ee.hasMoreElements()) {
				  queryDef = (Element) ee.nextElement();
				  putManagerDef(queryDef,qcdcount);
				}
		   }
		} catch(Exception e){
			// Any exception, including one thrown by a put method, is printed and ends work on
			// this file only; the remaining files are still parsed.
			e.printStackTrace();
		}

	}

    public DispCfg(String[] args) {
		for (int i = 0; i < args.length; i++){
       		if (args[i].equals("-source")) {
				i++;
				// Consumes arguments until one starts with '-'. Names ending in qcd are taken as
				// files; anything else is treated as a directory, searched recursively by
				// FileRetriever, which returns null when it finds none.
				while (i < args.length && args[i].charAt(0) != '-') {
					if(args[i].endsWith("qcd"))
					{
						qcdfiles.addElement(args[i]);
						sourcefound = true;
					}
					else
					{
						FileRetriever flRetriever = new FileRetriever(args[i]);
						Vector vr =flRetriever.getQCDFiles();
						if(vr!=null) {
							Enumeration enum1 = vr.elements();
							while(enum1.hasMoreElements())
							{
								String qfile = (String)enum1.nextElement();
								qcdfiles.addElement(qfile);
					    	    sourcefound = true;
							}
						}
					}
					i++;
				}
	  		}
			// -dest and -pack are checked at the index where -source stopped. For "-source a.qcd
			// -dest out.cfg", the source loop stops at index 2, cfgfile becomes out.cfg at index
			// 3, and the outer increment ends the loop.
			if (i < args.length && args[i].equals("-dest")) {
				i++;
				if (i < args.length) {cfgfile = args[i];
				if(cfgfile !=null) destfound = true;
				 }
			}
			if (i < args.length && args[i].equals("-pack")) {
				i++;
				if (i < args.length) m_package = args[i];
			}
	 }
		if(cfgfile == null && !destfound ) {
			// Without -dest, the output goes to james.cfg.
			cfgfile = REGISTER_FILE;
			destfound = true;
		}
		// sourcefound is set only when a path is added, so an empty list also leaves it false, and
		// printerror then ends the program through printusage.
		if(qcdfiles.size() ==0 ) nofiles = true;
		if (cfgfile == null || nofiles)
		 {
		     printerror();
		 }
	  }

	private void generate() {
		String enumTypeName  = null;
		Element elementDef ;
		// Hashtable enumeration order is unspecified, so entries are not written in file order.
		Enumeration enum1 = m_elementDefs.elements();
		while(enum1.hasMoreElements())
		{
			elementDef = (Element) enum1.nextElement();
			idName = getIdName(elementDef);
			modelName = getModelName(elementDef);
			// Only ElementDefs whose Model attribute is exactly Elements are written as business
			// objects.
			if(modelName.equals("Elements"))
			{

				String javapack  = getJavaPackageName(elementDef);
				javapack = javapack.trim();
				// Adds a separating dot when missing: package com.x and id Order give com.x.Order,
				// while an empty package writes just Order.
				if(javapack.length() > 0 && !(javapack.endsWith(".")))
				 {
				 javapack = javapack + ".";
				 }
				Cfg.writeBusinessObject(javapack+idName);
			}
		}

		Element queryDef;
		Element managerDef;
		enum1 = m_managerDefs.elements();
		while(enum1.hasMoreElements())
		{
		  int found = 0;
		  managerDef = (Element)enum1.nextElement();
		  String lang = managerDef.getAttribute("Language");
		  if(lang.equals("BaanDLL"))
		  {
		   Node childNode = managerDef.getFirstChild();
		   while(childNode != null)
		   {
		    // found stays 0 until a DLL child is met, so the first element child tagged DLL
		    // supplies the server name and any later ones are ignored; text and comment nodes are
		    // skipped.
		    if((found == 0)&&(childNode.getNodeType() == Node.ELEMENT_NODE )) {
			 queryDef = (Element) childNode;
		     if(queryDef.getTagName().equals("DLL"))
		     {
		      if(enumTypeName == null || enumTypeName.equals(""))
		      {
			   // The DLL element's text content, trimmed, is written as the server name.
			   Cfg.writeServerName(DOMUtils.getTextValue(queryDef).trim());
		      }
			  found = 1;
			 }
		    }
		    enumTypeName = null;
		    childNode= childNode.getNextSibling();
		   }
		  }
		}
   }

	private String getModelName(Element element){
		if(element == null) return "";
		String model = element.getAttribute("Model");
		return model;
		}

	/**
	 * Uses the Id attribute and falls back to getTypeName when it is absent or empty.
	 */
	private String getIdName(Element elementDef){
		if(elementDef == null) return "";
		String id = elementDef.getAttribute("Id");
		if(id.equals("") ) {
			id = getTypeName(elementDef);
		}
		return id;
		}

	public static void main(String[] args)
	{
		DispCfg anElementsCfg = new DispCfg(args);
		anElementsCfg.process();
	}
	/**
	 * Append a manager definition to a list.
	 * Definitions with the same name are not allowed. If added, an
	 * exception is thrown.
	 */
	private void  putManagerDef(Element queryDef,int qcdcount) throws Exception
	{
		if( queryDef == null) return;
		String queryName = getIdName(queryDef);
		if (m_managerDefs.get(queryName) != null)
		{
			throw new Exception("ManagerDef '" + queryName + "' already exists");
		}
		// For file 2 and id Order, the key is "2Order".
		m_managerDefs.put(qcdcount+queryName, queryDef);
	}

	private void processfiles(Vector qcdfiles){
		for(int i =0;i < qcdfiles.size();++i)
		{
		  String anElement = (String)qcdfiles.elementAt(i);
		  parse(anElement);
		}
	}

		/**
		 * Append an element definition to a list.
		 * Elements with the same type are not allowed. If added, an
		 * exception is thrown.
		 */
		private void putElementDef(Element elementDef,int qcdcount) throws Exception
		{
			if(elementDef == null) return;
			String elementDefName = getIdName(elementDef);
			if (m_elementDefs.get(elementDefName) != null)
			{
			   throw new Exception("ElementDef '" + elementDefName + "' already exists");
			}
			m_elementDefs.put(qcdcount+elementDefName, elementDef);
		}

	private void printerror() {
		if (!sourcefound) {
				  System.err.println("Source directory or files not specified");
		          printusage();
		}
		if (!destfound)
	    {
				  System.err.println("Destination directory not specified");
				  printusage();
		}
		if (!nofiles)
		{
			System.err.println("No files found to process");
		}
	}

	private static String getTypeName(Element elementDef)
	{
		if(elementDef == null) return "";
		if (elementDef.getTagName().equals("AttributeDef"))
		{
		// If the element is an attribute element, we want the attribute
			return elementDef.getAttribute("Name");
		}
		else
		{
			// Any tag other than AttributeDef, including ElementDef and QueryDef, is named by its
			// Type attribute.
			return elementDef.getAttribute("Type");
		}
	}
}
