/*
 * Default target object for XML that has no mapping class. _unmapped reports a note and returns a
 * fresh MappingBase to receive the unmapped subtree. The _comment, _text and _whitespace hooks
 * return their argument, which becomes the child node's map. NodeMap sets _mapper and _uri by
 * reflection through _setMapper and _setNamespaceURI.
 */
package com.seldevo.xml.mapper;

import com.seldevo.utility.diagnostic.DiagnosticListener;
import com.seldevo.utility.diagnostic.Note;

public class MappingBase {
    protected XmlMapper _mapper;
    protected String _uri = "";

    public void endXmlDocument(DiagnosticListener l) {}
    public Object _unmapped(String category) {
        _mapper.report(new Note(new String [] {"Unmapped XML", category}));
        return new MappingBase();
    }
    public void _setMapper(XmlMapper m) { _mapper = m; }
    public String _comment(String s) { return s; }
    public String _text(String s) {
    System.err.println("TEXT: " + s);
    return s; }
    public String _whitespace(String s) { return s; }
    public void endXmlElement (DiagnosticListener l) {}
    public void _setNamespaceURI(String uri) { _uri = uri; }
}
