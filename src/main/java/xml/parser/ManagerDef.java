package xml.parser;

import com.seldevo.xml.mapper.MappingBase;

/**
 * The interface, Type, and the names of its queries.
 */
public class ManagerDef extends MappingBase {
    public String type;
    public String[] query;
}
