/*
 * Exercises XmlMapper, which maps XML into objects of classes found by element name under a
 * factory package prefix. The nested MappingBase subclasses act as that package: the root element
 * picks the root class (LIBRARY and library both pick Library), child elements fill public fields
 * of the same name, array fields grow once per repeated element, and one-argument methods receive
 * element text. Each test maps a string or a file, then reads the result through document.root()
 * and the diagnostics collected during mapping.
 */
package com.seldevo.xml.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevo.utility.diagnostic.Diagnostic;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlMapperTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The factory package: the nested classes of this test. */
	private static final String[] FACTORY = {"com.seldevo.xml.mapper.XmlMapperTest$"};

	/**
	 * Mapping target for the library root: name and count take element text converted to the field
	 * type, book collects repeated book elements, and small is a byte, so any value over 127
	 * cannot be stored.
	 */
	public static class Library extends MappingBase
	{
		public String name;
		public int count;
		public byte small;
		public Book[] book;
		public Vector tags = new Vector();

		/**
		 * A tag element reaches this one-argument method and its text is appended, so tags keeps
		 * the document's order.
		 */
		public void tag(String t)
		{
			tags.addElement(t);
		}
	}

	public static class Book extends MappingBase
	{
		public String isbn;
		public String title;
	}

	/** Hands each element it has no field for to a Book of its own. */
	public static class Box extends MappingBase
	{
		public Vector extras = new Vector();

		/**
		 * Called for a child element with no matching field; the returned object becomes the
		 * target of that element, so its attributes and children fill the new Book.
		 */
		public Object _unmapped(String name)
		{
			Book book = new Book();
			extras.addElement(book);
			return book;
		}
	}

	private XmlMapper map(String xml)
	{
		// A new mapper per call, since each one holds its own document and diagnostics.
		XmlMapper mapper = new XmlMapper(FACTORY);
		mapper.mapString(xml);
		return mapper;
	}

	/**
	 * Joins every diagnostic with a newline; an empty result means nothing was recorded.
	 */
	private static String diagnostics(XmlMapper mapper)
	{
		String all = "";
		Diagnostic[] ds = mapper.diagnostics.getDiagnostics();
		for (int i = 0; i < ds.length; i++)
			all += ds[i] + "\n";
		return all;
	}

	@Test
	public void mapsAFileIntoTheRootClassAndItsFields() throws Exception
	{
		File xml = tmp.newFile("a.xml");
		Files.writeString(xml.toPath(), "<?xml version=\"1.0\"?>\n<LIBRARY>\n"
			+ "  <name>City</name>\n  <count>42</count>\n</LIBRARY>\n");
		XmlMapper mapper = new XmlMapper(FACTORY);

		mapper.mapFile(xml.getPath());

		Library library = (Library) mapper.document.root();
		assertEquals("City", library.name);
		assertEquals(42, library.count);
		assertEquals("", diagnostics(mapper));

		// Checks that the encoding declared in the prolog is honoured: the accented character
		// written as one ISO-8859-1 byte must come back as the same character.
		Files.write(xml.toPath(), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><library><name>Caf\u00e9</name></library>"
			.getBytes("ISO-8859-1"));
		mapper = new XmlMapper(FACTORY);
		mapper.mapFile(xml.getPath());
		assertEquals("Caf\u00e9", ((Library) mapper.document.root()).name);

		// The parser hands a long text over in pieces; the field gets all of it.
		String name = "x".repeat(20000);
		Files.writeString(xml.toPath(), "<library><name>" + name + "</name></library>");
		mapper = new XmlMapper(FACTORY);
		mapper.mapFile(xml.getPath());
		assertEquals(name.length(), ((Library) mapper.document.root()).name.length());
	}

	@Test
	public void arrayFieldsGrowAndOneArgumentMethodsTakeTheValue()
	{
		XmlMapper mapper = map("<library><book isbn='1'><title>One</title></book>"
			+ "<book isbn='2'/><tag>x</tag><tag>y</tag></library>");

		Library library = (Library) mapper.document.root();
		assertEquals(2, library.book.length);
		assertEquals("1", library.book[0].isbn);
		assertEquals("One", library.book[0].title);
		assertEquals("2", library.book[1].isbn);
		assertEquals("[x, y]", library.tags.toString());
	}

	@Test
	public void unmappedElementGivesANoteAndNoMapping()
	{
		XmlMapper mapper = map("<library>\n<shelf>3</shelf>\n</library>");

		assertEquals(0, mapper.diagnostics.error_total);
		assertEquals("note: 2: Unmapped XML\n         shelf\n", diagnostics(mapper));
	}

	@Test
	public void unmappedElementMapsIntoWhatTheParentHandsBack()
	{
		Box box = (Box) map("<box><extra isbn='3'/></box>").document.root();

		assertEquals("3", ((Book) box.extras.elementAt(0)).isbn);
	}

	@Test
	public void deferredValueThatDoesNotFitIsReportedAndNotSet()
	{
		// 300 exceeds a byte's maximum of 127, so the field keeps its default 0 and an error is
		// recorded at the element's line.
		XmlMapper mapper = map("<library>\n<small>300</small>\n</library>");

		assertEquals(0, ((Library) mapper.document.root()).small);
		assertEquals("error: 2: Element value does not fit Java mapping class\n", diagnostics(mapper));
	}

	@Test
	public void rootWithoutClassAndMalformedXmlAreReportedWithTheirLine()
	{
		assertTrue(diagnostics(map("<nothing/>")).startsWith(
			"error: 1: Could not map document type name or first tag element name to Java class"));

		XmlMapper mapper = map("<library>\n<name>x</nme>\n</library>");
		assertTrue(diagnostics(mapper), diagnostics(mapper).startsWith("error: 2: XML SAX parser fatal error"));
	}
}
