package xml.parser;

import com.seldevo.xml.mapper.MappingBase;

/**
 * A reference to an ElementDef by its Id, with the Scope of a parameter.
 */
public class Element extends MappingBase {
    public String scope;
    public String _text;
}
