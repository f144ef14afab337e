/*
 * Maps an XML comment under the name "_comment" into the parent's object. It does so only after a
 * bootstrap has cleared the parent's simplex flag; before that the comment is dropped with no
 * diagnostic.
 */
package com.seldevo.xml.mapper;

//==============================================================
// CommentMap
//==============================================================
class CommentMap extends CharacterDataMap {

    //--- map ---
    protected void map() {
        if (! parent.simplex)
            setField();
    }

    CommentMap(NodeMap parent, String value, XmlMapper mapper) {
        super(parent, value, mapper);
    }

    public String category() {
        return "comment";
    }

    public String name() {
        return "_comment";
    }
}
