/*
 * Handles a CDATA section exactly like plain text, with the same mapping and naming. Only the
 * category it reports in diagnostics differs.
 */
package com.seldevo.xml.mapper;

//==============================================================
// CDATASectionMap
//==============================================================
class CDATASectionMap extends TextMap {

    CDATASectionMap(NodeMap parent, String value, XmlMapper mapper) {
        super(parent, value, mapper);
    }

    public String category() {
        return "character data section";
    }
}
