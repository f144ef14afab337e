/*
 * Placeholder for a notation node. map() does nothing and value() is null, so it never touches the
 * parent's object; category() only names it for diagnostics.
 */
package com.seldevo.xml.mapper;

//==============================================================
// NotationMap
//==============================================================
class NotationMap extends NodeMap {

    //--- map ---
    protected void map() {
    }

    NotationMap(NodeMap parent, XmlMapper mapper) {
        super(parent, mapper);
    }

    protected Object value() {
        return null;
    }

    public String category() {
        return "notation";
    }
}
