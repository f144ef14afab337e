/*
 * Maps one XML attribute. It keeps the attribute's name, namespace URI and string value, and map()
 * stores that value into the parent's object through setField. There the string becomes the single
 * constructor argument of the new instance, so a field type needs a public constructor that takes
 * a String.
 */
package com.seldevo.xml.mapper;

//==============================================================
// AttrMap
//==============================================================
class AttrMap extends NodeMap {

    //--- map ---
    protected void map() {
        setField();
    }

    //--- AttrMap ---
    public AttrMap(NodeMap parent, String uri, String key, String value,
           XmlMapper mapper) {
        super(parent, mapper);
        this.name = key;
        this.value = value;
        this.uri = uri;
    }

    //--- value ---
    protected Object value() {
        return value;
    }

    public String category() {
        return "attribute";
    }
}
