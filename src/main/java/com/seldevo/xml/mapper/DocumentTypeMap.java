/*
 * Maps a document type declaration by calling bootstrap. The doctype name thus picks the top-level
 * mapping class, and an instance of it is installed as the parent's object.
 */
package com.seldevo.xml.mapper;

//==============================================================
// DocumentTypeMap
//==============================================================
class DocumentTypeMap extends NodeMap {

    //--- map ---
    protected void map() {
        bootstrap();
    }

    DocumentTypeMap(NodeMap parent, String name, XmlMapper mapper) {
        super(parent, mapper);
        this.name = name;
    }

    protected Object value() {
        return null;
    }

    public String category() {
        return "document type";
    }
}
