package xml.parser;

import com.seldevo.xml.mapper.MappingBase;

/**
 * A list of elements; Occurs "ZeroOrMore" repeats them.
 */
public class Group extends MappingBase {
    public String occurs;
    public Element[] element;
}
