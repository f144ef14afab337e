package xml.parser;

import com.seldevo.xml.mapper.MappingBase;

/**
 * A .dcd document, root element DCD: element definitions that the QCD files after it use.
 */
public class Dcd extends MappingBase {
    public ElementDef[] elementdef;
}
