/*
 * Placeholder for an entity reference node. map() does nothing and value() is null, so it sets
 * nothing on the parent. pointsTo hands back whatever EntityMap is held in resolvedEntity.
 */
package com.seldevo.xml.mapper;

//==============================================================
// EntityReferenceMap
//==============================================================
class EntityReferenceMap extends NodeMap {

    //--- entity reference state ---
    protected EntityMap resolvedEntity;

    //--- map ---
    protected void map() {
    }

    //--- pointsTo ---
    protected EntityMap pointsTo() {
        return resolvedEntity;
    }

    //--- EntityReferenceMap ---
    EntityReferenceMap(NodeMap parent, XmlMapper mapper) {
        super(parent, mapper);
    }

    //--- value ---
    protected Object value() {
        return null;
    }

    //--- category ---
    public String category() {
        return "entity reference";
    }
}
