/*
 * Placeholder for a processing instruction node. map() does nothing and value() is null, so the
 * instruction is ignored during mapping; category() names it for diagnostics.
 */
package com.seldevo.xml.mapper;

//==============================================================
// ProcessingInstructionMap
//==============================================================
class ProcessingInstructionMap extends NodeMap {

    //--- map ---
    protected void map() {
    }

    ProcessingInstructionMap(NodeMap parent, XmlMapper mapper) {
        super(parent, mapper);
    }

    protected Object value() {
        return null;
    }

    public String category() {
        return "processing instruction";
    }
}
