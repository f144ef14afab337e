/*
 * Shared base for text-like nodes: it keeps the node's string content, and newInstance passes that
 * string to the target constructor.
 */
package com.seldevo.xml.mapper;

abstract class CharacterDataMap extends NodeMap {

    CharacterDataMap(NodeMap parent, String value, XmlMapper mapper) {
        super(parent, mapper);
        this.value = value;
    }

    public Object value() {
        return value;
    }
}
