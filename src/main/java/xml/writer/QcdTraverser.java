package xml.writer;

import bridge.generator.CorbaConnector;

import com.seldevo.utility.diagnostic.Diagnostics;
import com.seldevo.utility.diagnostic.Error;

import java.util.Hashtable;

import solnetix.construct.Attribute;
import solnetix.construct.Contained;
import solnetix.construct.Interface;
import solnetix.construct.Member;
import solnetix.construct.Mode;
import solnetix.construct.Module;
import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.construct.Scoped;
import solnetix.construct.Sequence;
import solnetix.construct.Specification;
import solnetix.construct.Structure;
import solnetix.construct.Typedef;
import solnetix.type.Type;

import xml.parser.Dcd;
import xml.parser.Element;
import xml.parser.ElementDef;
import xml.parser.Qcd;
import xml.parser.QueryDef;

/**
 * IPG plug-in for DCD/QCD files: rebuilds the interface that each QCD describes, the way
 * bridge.template.QcdDcd writes it from IDL, and generates its helper, BOI wrapper and CORBA
 * wrapper through bridge.generator.CorbaConnector. Its diagnostics reach IPG.
 */
public class QcdTraverser extends Diagnostics
{
    /** The ElementDefs of the DCD files read so far, by Id. */
    protected Hashtable dcdDefs = new Hashtable();

    /** The ElementDefs that the QCD being read sees, by Id. */
    protected Hashtable defs;

    /** The structures and sequence typedefs built so far from the QCD, by Id. */
    protected Hashtable types;

    protected Specification spec;

    public QcdTraverser()
    {
    }

    /**
     * Keeps the DCD's ElementDefs for the QCD files that follow.
     */
    public void visit(Dcd dcd)
    {
        put(dcdDefs, dcd.elementdef);
    }

    /**
     * The ManagerDef Type is the interface; its m_ queries are operations, and its _get_ and
     * _set_ queries attributes.
     */
    public void visit(Qcd qcd)
    {
        defs = new Hashtable(dcdDefs);
        put(defs, qcd.elementdef);
        types = new Hashtable();
        long errors = error_total;
        if (qcd.managerdef == null || qcd.managerdef.query == null)
        {
            report(new Error("QCD without a ManagerDef or queries"));
            return;
        }
        Hashtable queries = new Hashtable();
        for (int i = 0; qcd.querydef != null && i < qcd.querydef.length; i++)
            queries.put(qcd.querydef[i].type, qcd.querydef[i]);

        spec = new Specification();
        Interface iface = new Interface(spec);
        iface.identity(qcd.managerdef.type, null);
        String[] names = qcd.managerdef.query;
        for (int i = 0; i < names.length; i++)
        {
            String name = names[i].trim();
            if (name.startsWith("m_"))
                operation(iface, name, (QueryDef) queries.get(name));
            else if (name.startsWith("_get_"))
            {
                Attribute attribute = new Attribute(iface);
                attribute.identity(name.substring(5), null);
                attribute.setBaseType(elementType(name));
                if (!contains(names, "_set_" + attribute.id))
                    attribute.setMode(Mode.readonly);
            }
        }
        if (error_total > errors)
            return;

        CorbaConnector generator = new CorbaConnector();
        generator.helper = Boolean.TRUE;
        generator.boi_wrapper = Boolean.TRUE;
        generator.corba_wrapper = Boolean.TRUE;
        generator.visit(spec);
        add(generator.getDelegate());
    }

    /**
     * Query m_<op>: the parameters are its Parameters, with their Scope as mode; it returns the
     * element m_<op> where that is defined.
     */
    private void operation(Interface iface, String name, QueryDef query)
    {
        Operation operation = new Operation(iface);
        operation.identity(name.substring(2), null);
        operation.setBaseType(defs.get(name) != null ? elementType(name) : solnetix.type.Void.builtin);
        if (query == null || query.parameters == null || query.parameters.element == null)
            return;
        Element[] elements = query.parameters.element;
        for (int i = 0; i < elements.length; i++)
        {
            String id = elements[i]._text.trim();
            Parameter parameter = new Parameter(operation);
            parameter.identity(id.substring(id.indexOf("__") + 2), null);
            parameter.setMode("InOut".equals(elements[i].scope) ? Mode.inout
                : "Out".equals(elements[i].scope) ? Mode.out : Mode.in);
            parameter.setBaseType(elementType(id));
        }
    }

    /**
     * The type of a parameter, return value, attribute or member: a Datatype gives a basic type
     * or string, other ElementDefs hold the one structure or sequence that is the type.
     */
    private Type elementType(String id)
    {
        ElementDef def = def(id);
        if (def == null)
            return null;
        if ("Data".equals(def.model))
            return data(def);
        return type(def.group.element[0]._text.trim());
    }

    private Type data(ElementDef def)
    {
        String datatype = def.datatype;
        if ("string".equals(datatype))
        {
            if (def.length == null)
                return solnetix.construct.String.builtin;
            solnetix.construct.String bounded = new solnetix.construct.String(spec, null, 0);
            bounded.index(Long.parseLong(def.length));
            return bounded;
        }
        String[] datatypes = {"i4", "ui4", "r8", "r4", "boolean", "ui1", "i2", "ui2"};
        Type[] basic = {solnetix.type.SignedLong.builtin, solnetix.type.UnsignedLong.builtin,
            solnetix.type.Double.builtin, solnetix.type.Float.builtin, solnetix.type.Boolean.builtin,
            solnetix.type.Octet.builtin, solnetix.type.SignedShort.builtin,
            solnetix.type.UnsignedShort.builtin};
        for (int i = 0; i < datatypes.length; i++)
            if (datatypes[i].equals(datatype))
                return basic[i];
        report(new Error("ElementDef \"" + def.id + "\" has the unknown Datatype \"" + datatype + "\""));
        return null;
    }

    /**
     * The structure or sequence of ElementDef id: a ZeroOrMore group is a sequence, named by a
     * typedef, any other group a structure with one member per element.
     */
    private Type type(String id)
    {
        Type type = (Type) types.get(id);
        ElementDef def = def(id);
        if (type != null || def == null)
            return type;
        Scoped scope = scope(id, def.type);
        Element[] elements = def.group.element != null ? def.group.element : new Element[0];
        if ("ZeroOrMore".equals(def.group.occurs))
        {
            Sequence sequence = new Sequence(scope, null, 0);
            Typedef typedef = new Typedef(scope);
            typedef.identity(def.type, null);
            types.put(id, typedef);
            String base = elements[0]._text.trim();
            ElementDef baseDef = def(base);
            if (baseDef != null)
                sequence.setBaseType("Data".equals(baseDef.model) ? data(baseDef) : type(base));
            typedef.setBaseType(sequence);
            return typedef;
        }
        Structure structure = new Structure(scope);
        structure.identity(def.type, null);
        types.put(id, structure);
        for (int i = 0; i < elements.length; i++)
        {
            String member = elements[i]._text.trim();
            ElementDef memberDef = def(member);
            if (memberDef == null)
                continue;
            Member m = new Member(structure);
            m.identity(memberDef.type, null);
            m.setBaseType(elementType(member));
        }
        return structure;
    }

    /**
     * The scope that an Id qualified with "__" names: "Bank__Point" of type "Point" is in module
     * Bank, "global__Point" at the top.
     */
    private Scoped scope(String id, String name)
    {
        Scoped scope = spec;
        if (!id.endsWith("__" + name) || id.equals("global__" + name))
            return scope;
        String[] names = id.substring(0, id.length() - name.length() - 2).split("__");
        for (int i = 0; i < names.length; i++)
        {
            Contained found = scope.safeFind(names[i]);
            if (found instanceof Scoped && found != scope)
                scope = (Scoped) found;
            else
            {
                Module module = new Module(scope);
                module.identity(names[i], null);
                scope = module;
            }
        }
        return scope;
    }

    private ElementDef def(String id)
    {
        ElementDef def = (ElementDef) defs.get(id);
        if (def == null)
            report(new Error("Element \"" + id + "\" is defined by no ElementDef of the QCD or of a DCD before it"));
        return def;
    }

    private static void put(Hashtable table, ElementDef[] elementdefs)
    {
        for (int i = 0; elementdefs != null && i < elementdefs.length; i++)
            table.put(elementdefs[i].id, elementdefs[i]);
    }

    private static boolean contains(String[] names, String name)
    {
        for (int i = 0; i < names.length; i++)
            if (names[i].trim().equals(name))
                return true;
        return false;
    }
}
