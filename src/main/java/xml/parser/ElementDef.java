package xml.parser;

import com.seldevo.xml.mapper.MappingBase;

/**
 * An element: Model "Data" with a Datatype (and a Length for a bounded string), or Model
 * "Elements" with a Group of elements.
 */
public class ElementDef extends MappingBase {
    public String model;
    public String id;
    public String type;
    public String datatype;
    public String length;
    public String javapackage;
    public Group group;
}
