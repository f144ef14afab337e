/*
 * Placeholder for a document fragment node. map() does nothing and value() is null, so the node
 * never creates or sets anything; only its category label sets it apart.
 */
package com.seldevo.xml.mapper;

//==============================================================
// DocumentFragmentMap
//==============================================================
class DocumentFragmentMap extends NodeMap {

    //--- map ---
    protected void map() {
    }

    DocumentFragmentMap(NodeMap parent, XmlMapper mapper) {
        super(parent, mapper);
    }

    protected Object value() {
        return null;
    }

    public String category() {
        return "document fragment";
    }
}
