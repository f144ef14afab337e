/*
 * Maps character content. Under a simplex parent, the raw string goes to the parent's deferredMap;
 * otherwise setField stores it under the name "_text", or "_whitespace" when the content is only
 * whitespace.
 */
package com.seldevo.xml.mapper;

//==============================================================
// TextMap
//==============================================================
class TextMap extends CharacterDataMap {

    protected boolean whitespace_only;

    //--- map ---
    protected void map() {
    if (parent.simplex)
            parent.deferredMap((String) value);
        else
        setField();
    }

    TextMap(NodeMap parent, String value, XmlMapper mapper) {
        super(parent, value, mapper);
        // An empty string also counts as whitespace-only, since trimming it leaves length 0.
        whitespace_only = (value.trim().length() == 0);
    }

    //--- name ---
    public String name() {
    if (whitespace_only) return "_whitespace";
    return "_text";
    }

    //--- category ---
    public String category() {
        return "text";
    }
}
