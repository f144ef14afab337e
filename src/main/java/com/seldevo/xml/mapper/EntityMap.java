/*
 * Placeholder for an entity node. map() does nothing and value() is null, so no mapping happens;
 * it only reports the category "entity".
 */
package com.seldevo.xml.mapper;

//==============================================================
// EntityMap
//==============================================================
class EntityMap extends NodeMap {

    //--- map ---
    protected void map() {
    }

    EntityMap(NodeMap parent, XmlMapper mapper) {
        super(parent, mapper);
    }

    protected Object value() {
        return null;
    }

    public String category() {
        return "entity";
    }
}
