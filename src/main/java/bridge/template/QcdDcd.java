/*
 * Generates an XML QCD document for the interface held in my. prefix writes the XML header and the
 * opening QCD tag, and creates the printed list. body then writes, in order, a ManagerDef that
 * names every query, a QueryDef with its ElementDefs for each attribute getter and setter, and the
 * same for each operation. suffix closes the root tag and drops the list. The two printElementDef
 * overloads map IDL types to ElementDefs and recurse into struct and sequence bodies, using
 * printed so that each body is written once per document.
 */
package bridge.template;

import bridge.common.CodeGenerator;

import java.util.Vector;

import solnetix.construct.Attribute;
import solnetix.construct.Contained;
import solnetix.construct.Enumeration;
import solnetix.construct.Member;
import solnetix.construct.Mode;
import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.construct.Sequence;
import solnetix.construct.Structure;
import solnetix.construct.Typedef;
import solnetix.map.CorbaConnector;
import solnetix.type.Char;
import solnetix.type.Octet;
import solnetix.type.SignedLong;
import solnetix.type.SignedShort;
import solnetix.type.Type;
import solnetix.type.UnsignedLong;
import solnetix.type.UnsignedShort;

/**
 * Abstract outer class that only groups the nested Qcd generator; it has no members of its own.
 */
public abstract class QcdDcd {

public static class Qcd extends JPattern 
{
    /**
     * Holds the struct and sequence types whose body ElementDef is already written in the current
     * document. prefix creates it and suffix sets it to null, so printElementDef(Type) throws
     * NullPointerException if called outside that window.
     */
    private Vector printed = null;
    private static String QUOTE = "\"";

    /**
     * filename and Implementation are cleared before super.initialize() runs, while Template and
     * template are set after it, so these two names win over anything the superclass assigns.
     */
    protected void initialize()
    {
        filename = null;
        Implementation = null;
        super.initialize();
        Template = "Qcd";
        template = "qcd";
    }

    /**
     * datatype is inserted without surrounding quotes, so callers pass it already quoted and may
     * append more attributes, e.g. "\"string\" Length=\"1\"" for a char.
     */
    private void printSimpleElementDef(String id,
                                       String type,
                                       String datatype)
    {
        p("<ElementDef Model=\"Data\" Id=\"" + id + "\" Type=\"" + type + "\" Datatype=" + datatype + "/>");
        p("");
    }

    /**
     * Writes a sequence as a group of zero or more base elements. A struct or sequence base is
     * referenced by its own QCD id and emitted through the deduplicating printElementDef(Type).
     * Any other base gets a new element named after the sequence plus Member, e.g. id S yields
     * SMember, written through printElementDef(id, type, base).
     */
    private void printSequenceElementDef(Sequence n)
    {
        // Init
        Type baseType = (n.base).unalias();
        // Decides whether the base already has its own ElementDef to reference or needs a
        // synthesized member element.
        boolean baseIsComplex = (baseType instanceof Structure) || (baseType instanceof Sequence);

        String baseId, baseType_;
        if (baseIsComplex)
        {
            // Use base type names.
            baseId    = CorbaConnector.getQcdId(baseType);
            baseType_ = CorbaConnector.getQcdType(baseType);
        }
        else
        {
            // Need new names
            baseId    = CorbaConnector.getQcdId(n) + "Member";
            baseType_ = CorbaConnector.getQcdType(n) + "Member";
        }
        String sequenceId    = CorbaConnector.getQcdId(n);
        String sequenceType_ = CorbaConnector.getQcdType(n);

        // Build ElementDef
        p("<ElementDef Model=\"Elements\" Id=\"" + sequenceId + "\" Type=\"" + sequenceType_ + "\">");
        p("    <Group Occurs=\"ZeroOrMore\">");
        p("        <Element>" + baseId + "</Element>");
        p("    </Group>");
        p("</ElementDef>");
        p("");

        // Print base type
        if (baseIsComplex)
        {
            printElementDef(baseType);
        }
        else
        {
            printElementDef(baseId, baseType_, baseType);
        }
    }


    /**
     * Output names get an empty prefix and suffix and the .qcd extension.
     */
    public Qcd(CodeGenerator delegate)
    {
        super(delegate);
        prefix = "";
        suffix = "";
        extension = ".qcd";
    }

    /** Returns "In", "Out", "InOut", or "".
      */
    private String getMode(Mode m)
    {
        // Init
        String s = "";

        // Convert IDL mode to QCD mode
        if (m.isInOut())
        {
            // Checked before Out and In, so an in-out mode maps to InOut even if isOut() or isIn()
            // also report true for it.
            s = "InOut";
        }
        else if (m.isOutOnly() || m.isOut())
        {
            s = "Out";
        }
        else if (m.isInOnly() || m.isIn())
        {
            // A mode that passes none of the three tests leaves s empty, and the caller then
            // writes Scope="".
            s = "In";
        }

        // Return
        return s;
    }

    /**
     * Queries are listed in the ManagerDef first, and their definitions follow in the same order:
     * attributes, then operations.
     */
    protected void body()
    {
        // ManagerDef
        p("<ManagerDef Type=" + QUOTE + my.Name + QUOTE + ">");
        // Operation queries get an m_ prefix, e.g. operation foo becomes m_foo. That same string
        // serves below as the QueryDef type, the method name, the return group id (m_fooReturn)
        // and the return value element.
        for (int i = 0; i < my.operations.length; i++)
        {
            String op = "m_" + my.operations[i].id;
            p("    <Query>" + op + "</Query>");
        }
        for (int i = 0; i < my.attributes.length; i++)
        {
            Attribute a = my.attributes[i];
            String att = a.id;
            p("    <Query>_get_" + att + "</Query>");
            // Read-only attributes get only a _get_ query; the same test gates the _set_ QueryDef
            // further down, so the list and the definitions stay in step.
            if (!a.mode.isReadOnly()) p("    <Query>_set_" + att + "</Query>");
        }
        p("</ManagerDef>");
        newline();

        // QueryDefs for attributes (_set_, _get_)
        for (int i = 0; i < my.attributes.length; i++)
        {
            Attribute a = my.attributes[i];

            // Query for _get_
            String get = "_get_" + a.id;
            newline();
            p("<QueryDef Type=\"" + get + "\" Language=\"BaanDLL\">");
            p("    <DLL>" + my.Name + "</DLL>");
            // The getter is always marked Scope=Out. Its return group holds one element named like
            // the query, e.g. _get_x inside _get_xReturn.
            p("    <Method Scope=\"Out\">" + get + "</Method>");
            p("    <Parameters>");
            p("    </Parameters>");
            p("    <Return>");
            p("        <Element>" + get + "Return</Element>");
            p("    </Return>");
            p("</QueryDef>");
            p("");
            p("<!-- Return Object: -->");
            p("<ElementDef Model=\"Elements\" Id=\"" + get + "Return\" Type=\"" + get + "\">");
            p("    <Group>");
            p("        <Element>" + get + "</Element>");
            p("    </Group>");
            p("</ElementDef>");
            p("");

            // ElementDef for _get_ result
            Type baseType = a.base;
            // Uses the query name as both id and type, so the element referenced by the return
            // group above is defined here with the attribute's datatype.
            printElementDef(get, get, baseType);

            // Query for _set_
            if (!a.mode.isReadOnly())
            {
                String set = "_set_" + a.id;
                // Setter input element name, e.g. attribute x gives _set_x__value.
                String set_value = set + "__value";
                newline();
                p("<QueryDef Type=\"" + set + "\" Language=\"BaanDLL\">");
                p("    <DLL>" + my.Name + "</DLL>");
                // The setter method has no Scope attribute, and its return group below is written
                // empty.
                p("    <Method>" + set + "</Method>");
                p("    <Parameters>");
                p("        <Element Scope=\"In\">" + set_value + "</Element>");
                p("    </Parameters>");
                p("    <Return>");
                p("        <Element>" + set + "Return</Element>");
                p("    </Return>");
                p("</QueryDef>");
                p("");

                // ElementDef for _set_ parameter
                printElementDef(set_value, set_value, baseType);

                // ElementDef for _set_ result
                p("<!-- Return Object: -->");
                p("<ElementDef Model=\"Elements\" Id=\"" + set + "Return\" Type=\"" + set + "\">");
                p("    <Group>");
                p("    </Group>");
                p("</ElementDef>");
                p("");
            }
        }

        // QueryDefs and ElementDefs
        for (int i = 0; i < my.operations.length; i++)
        {
            // QueryDef
            Operation o = my.operations[i];
            newline();
            String id = "m_" + my.operations[i].id;
            String scope = "";
            // Does this method return a value?  This is true iff the operation
            // base type is not Void, OR any parameter modes are "out".
            if (methodHasReturn(o))
            {
                scope = " Scope=\"Out\"";
            }
            p("<QueryDef Type=\"" + id + "\" Language=\"BaanDLL\">");
            p("    <DLL>" + my.Name + "</DLL>");
            p("    <Method" + scope + ">" + id + "</Method>");
            p("    <Parameters>");
            Parameter[] parameters = o.getParameters();
            // The int loop variable p does not clash with the p(...) output method, since Java
            // keeps method and variable names in separate namespaces.
            for (int p = 0; p < parameters.length; p++)
            {
                Contained param = parameters[p];
                String param_id = CorbaConnector.getQcdId(param);
                p("        <Element Scope=\"" + getMode(param.mode) + "\">" + param_id + "</Element>");
            }
            p("    </Parameters>");
            p("    <Return>");
            p("        <Element>" + id + "Return</Element>");
            p("    </Return>");
            p("</QueryDef>");
            p("");

            // All parameters
            for (int p = 0; p < parameters.length; p++)
            {
                Contained param = parameters[p];
                // Each parameter is defined under its QCD id and type. Struct and sequence
                // parameter types also get their body definitions, written once per document.
                printElementDef(CorbaConnector.getQcdId(param),
                                CorbaConnector.getQcdType(param),
                                param.base);
            }

            // Return object
            p("<!-- Return Object: -->");
            p("<ElementDef Model=\"Elements\" Id=\"" + id + "Return\" Type=\"" + id + "\">");
            p("    <Group>");
            // Return all "out" params
            for (int p = 0; p < parameters.length; p++)
            {
                Contained param = parameters[p];
                // Uses the same isOut() test as methodHasReturn, so an operation marked Scope=Out
                // only because of out parameters lists those parameters here.
                if (param.mode.isOut())
                {
                    p("        <Element>" + CorbaConnector.getQcdId(param) + "</Element>");
                }
            }
            // Add IDL return value, if any
            boolean voidMethod = o.base instanceof solnetix.type.Void;
            if (!voidMethod)
            {
                p("        <Element>" + id + "</Element>");
            }
            p("    </Group>");
            p("</ElementDef>");
            p("");

            // Print return value, if any
            if (!voidMethod)
            {
                printElementDef(id, id, o.base);
            }
        }
    }

    /**
     * Writes the body definition of a struct or sequence at most once per document, keyed on the
     * unaliased type in printed. Any other type only prints an Unknown type line. The type is
     * marked before recursing, so a struct that is reachable again from its own members stops at
     * the contains check instead of recursing forever.
     */
    private void printElementDef(Type type)
    {
        // Resolve typedef
        while (type instanceof Typedef) {type = type.unalias();}

        // Don't print if type already printed
        if (printed.contains(type))
        {
            // Nothing to do
            return;
        }
        printed.addElement(type);

        // Process type
        if (type instanceof Structure)
        {
            printStructureElementDef((Structure) type);
        }
        else if (type instanceof Sequence)
        {
            printSequenceElementDef((Sequence) type);
        }
        else
        {
            // Goes to standard output, not to the generated document, so nothing is written into
            // the QCD for this type.
            System.out.println("Unknown type: " + type.getClass() + " id: " + type.id);
        }
    }

    /**
     * Writes an element named id of the given type. Struct and sequence types get a one-element
     * group that points at the type's own QCD id, followed by that body definition. Scalars map to
     * a datatype, e.g. SignedLong to i4, Octet to ui1, Float to r4, and enumerations also to i4.
     */
    private void printElementDef(String id, String type, Type baseType)
    {
        // Resolve typedef
        while (baseType instanceof Typedef) {baseType = baseType.unalias();}

        // Process base type
        if (baseType instanceof Structure)
        {
            printComplexElementDef(id, type, baseType);

            // Print body struct (recursive)
            printElementDef(baseType);
        }
        else if (baseType instanceof Sequence)
        {
            printComplexElementDef(id, type, baseType);

            // Print body sequence (recursive)
            printElementDef(baseType);
        }
        else if (baseType instanceof solnetix.construct.String)
        {
            solnetix.construct.String s_ = ((solnetix.construct.String) baseType);
            String datatype = QUOTE + "string" + QUOTE;
            // The first index, as text, becomes the Length attribute when it sorts after "0" under
            // String.compareTo, e.g. "20" gives Datatype="string" Length="20". A "0" gives a plain
            // string with no Length.
            String occurrences = s_.getIndices()[0].toString();
            if (occurrences.compareTo("0") > 0)
            {
                datatype += " Length=" + QUOTE + occurrences + QUOTE;
            }
            printSimpleElementDef(id, type, datatype);
        }
        else if (baseType instanceof Char)
        {
            printSimpleElementDef(id, type, QUOTE + "string" + QUOTE + " Length=" + QUOTE + "1" + QUOTE);
        }
        else if (baseType instanceof SignedLong)
        {
            printSimpleElementDef(id, type, QUOTE + "i4" + QUOTE);
        }
        else if (baseType instanceof UnsignedLong)
        {
            printSimpleElementDef(id, type, QUOTE + "ui4" + QUOTE);
        }
        else if (baseType instanceof solnetix.type.Double)
        {
            printSimpleElementDef(id, type, QUOTE + "r8" + QUOTE);
        }
        else if (baseType instanceof solnetix.type.Float)
        {
            printSimpleElementDef(id, type, QUOTE + "r4" + QUOTE);
        }
        else if (baseType instanceof solnetix.type.Boolean)
        {
            printSimpleElementDef(id, type, QUOTE + "boolean" + QUOTE);
        }
        else if (baseType instanceof Octet)
        {
            printSimpleElementDef(id, type, QUOTE + "ui1" + QUOTE);
        }
        else if (baseType instanceof SignedShort)
        {
            printSimpleElementDef(id, type, QUOTE + "i2" + QUOTE);
        }
        else if (baseType instanceof UnsignedShort)
        {
            printSimpleElementDef(id, type, QUOTE + "ui2" + QUOTE);
        }
        else if (baseType instanceof Enumeration)
        {
            printSimpleElementDef(id, type, QUOTE + "i4" + QUOTE);
        }
        else
        {
            System.out.println("Unknown type: " + baseType.getClass() + " id: " + baseType.id);
        }
    }

    /**
     * Wraps a struct or sequence in a single-element group that references the type's own QCD id,
     * so many element ids can share one body definition.
     */
    private void printComplexElementDef(String id, String type, Type baseType)
    {
        // Build strings
        String groupId_ = CorbaConnector.getQcdId(baseType);

        // Build ElementDef
        p("<ElementDef Model=\"Elements\" Id=\"" + id + "\" Type=\"" + type + "\">");
        p("    <Group>");
        p("        <Element>" + groupId_ + "</Element>");
        p("    </Group>");
        p("</ElementDef>");
        p("");
    }

    /**
     * Lists each member's QCD id in one group, then defines each member element. Nested struct and
     * sequence members recurse through printElementDef(id, type, base).
     */
    private void printStructureElementDef(Structure n)
    {
        // Build strings
        String groupId    = CorbaConnector.getQcdId(n);
        String groupType_ = CorbaConnector.getQcdType(n);

        // Build ElementDef
        p("<ElementDef Model=\"Elements\" Id=\"" + groupId + "\" Type=\"" + groupType_ + "\">");
        p("    <Group>");
        Member[] members = n.getMembers();
        for (int i = 0; i < members.length; i++)
        {
            String id_ = CorbaConnector.getQcdId(members[i]);
            p("        <Element>" + id_ + "</Element>");
        }
        p("    </Group>");
        p("</ElementDef>");
        p("");

        // Print members
        for (int i = 0; i < members.length; i++)
        {
            Contained member = members[i];
            Type baseType = member.base;
            printElementDef(CorbaConnector.getQcdId(member),
                            CorbaConnector.getQcdType(member),
                            baseType);
        }
    }

    protected void prefix()
    {
        p("<?xml version=\"1.0\"?>");
        newline();
        p("<QCD>");
        newline();
        // A fresh list per document keeps deduplication from carrying over between generated
        // files.
        printed = new Vector();
    }

    protected void suffix()
    {
        p("</QCD>");
        // After this point any printElementDef(Type) call fails until prefix runs again.
        printed = null;
    }

    /** Returns "true" iff the given operation has a return, i.e. if its base
      * type is not VoidType, OR if any parameter has "out" mode.
      */
    private boolean methodHasReturn(Operation o)
    {
        // For a non-void operation the result is true through ret. For a void one it returns true
        // at the first parameter whose isOut() is true, and false when there is none, e.g. a void
        // operation with one out parameter gets Scope=Out.
        boolean ret = false;
        if (o.base instanceof solnetix.type.Void)
        {
            // Any "out" parameter?
            Parameter[] parameters = o.getParameters();
            for (int p = 0; p < parameters.length; p++)
            {
                if (parameters[p].mode.isOut())
                {
                    return true;
                }
            }
        }
        else
        {
            ret = true;
        }
        return ret;
    }

}
}
