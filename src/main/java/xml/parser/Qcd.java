package xml.parser;

import com.seldevo.xml.mapper.MappingBase;

/**
 * A .qcd document, root element QCD: the queries of one interface and the elements they use.
 */
public class Qcd extends MappingBase {
    public ManagerDef managerdef;
    public QueryDef[] querydef;
    public ElementDef[] elementdef;
}
