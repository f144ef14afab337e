package xml.parser;

import com.seldevo.xml.mapper.MappingBase;

/**
 * One query: an operation, or an attribute's _get_ or _set_, called in a DLL.
 */
public class QueryDef extends MappingBase {
    public String type;
    public String language;
    public String dll;
    public Element method;
    public Group parameters;
    /** The Return element; "return" itself cannot name a field. */
    public Group return_return;
}
