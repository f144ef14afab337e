package solnetix.map;

import solnetix.construct.Array;
import solnetix.construct.Attribute;
import solnetix.construct.Case;
import solnetix.construct.Constant;
import solnetix.construct.Contained;
import solnetix.construct.Container;
import solnetix.construct.Enumeration;
import solnetix.construct.Enumerator;
import solnetix.construct.Indexed;
import solnetix.construct.Interface;
import solnetix.construct.Member;
import solnetix.construct.Module;
import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.construct.Scoped;
import solnetix.construct.Sequence;
import solnetix.construct.Specification;
import solnetix.construct.Structure;
import solnetix.construct.Typedef;
import solnetix.construct.Union;
import solnetix.literal.Default;
import solnetix.literal.Literal;
import solnetix.plugin.Visitor;
import solnetix.type.Any;
import solnetix.type.Char;
import solnetix.type.Octet;
import solnetix.type.SignedLong;
import solnetix.type.SignedShort;
import solnetix.type.Type;
import solnetix.type.UnsignedLong;
import solnetix.type.UnsignedShort;

/**
 * Visitor that writes the Java spelling of a specification item into map by appending to it.
 * Results depend on per-instance state (mode, idlType, typedef), so each visitor serves one
 * mapping. map(Type) creates a new one on every call, and visit(Parameter) rewrites the whole of
 * map when it adds the org.omg.CORBA prefix.
 */
public class Java implements Visitor {

    /*
    * mapped value for an input specification item
    */
    public String map;

    /*
    * parameter currently being mapped
    */
    protected Parameter parm;

    /*
    * last typedef visited
    */
    protected Typedef typedef;

    private boolean var;

    /*
    * Indicator of where the type is used
    */
    protected int mode;

    /*
    * Prepended to generated Java package names
    */
    protected static String package_prefix;

    /* 
    * True if parameter type is an OMG IDL type
    */
    protected boolean idlType;

    /*
    * Constants indicating where a type is used
    */
    final int _in= 0;
    /**
     * _in, _inout and _out are column indexes into the holder table of visit(Parameter), and
     * _return is set only by visit(Operation). The primitive visits treat every mode other than
     * _inout and _out, including -1, the same as _in.
     */
    final int _inout= 1;
    final int _out= 2;
    final int _return= 3;

    /**
    * @return the Java mapping of type a
    */
    public static String map(Type a) {

        // use a fresh visitor for each mapping
        Java visitor = new Java();
        // visit(Type) lets the type dispatch itself. mode is still -1 here, so primitives come out
        // lowercase and sequences get [] appended.
        visitor.visit(a);
        return visitor.map;
    }

    /*
    * Adds a map for the basic type a to the StringBuffer b
    * @return true if type is valid and was mapped, else return false
    */
    public static boolean checkBasicType(Type a, StringBuffer b) {

        // The match is on the exact class, and b is appended to only when true is returned.
        // Unsigned types get the same name as their signed counterparts.
        Class aClass = a.getClass();
        boolean isBasicType = false;

        if (aClass == solnetix.type.SignedShort.class) {
            isBasicType = true;
            b.append("short");
        } else if (aClass == solnetix.type.UnsignedShort.class) {
            isBasicType = true;
            b.append("short");
        } else if (aClass == solnetix.type.SignedLong.class) {
            isBasicType = true;
            b.append("long");
        } else if (aClass == solnetix.type.UnsignedLong.class) {
            isBasicType = true;
            b.append("long");
        } else if (aClass == solnetix.type.Float.class) {
            isBasicType = true;
            b.append("float");
        } else if (aClass == solnetix.type.Double.class) {
            isBasicType = true;
            b.append("double");
        } else if (aClass == solnetix.type.Boolean.class) {
            isBasicType = true;
            b.append("boolean");
        } else if (aClass == solnetix.type.Char.class) {
            isBasicType = true;
            b.append("char");
        } else if (aClass == solnetix.type.Octet.class) {
            isBasicType = true;
            b.append("char");
        } else if (aClass == solnetix.construct.String.class) {
            isBasicType = true;
            b.append("string");
        }
        return isBasicType;
    }


    /*
    * Set the package prefix
    */
    public static void setPrefix(String prefix) {

        // The separator is added here, so setPrefix("gen") makes generated names start with
        // "gen.". The value is static and shared by every visitor.
        package_prefix = prefix + ".";
    }

    /*
    * Return the package prefix
    */
    public static String getPrefix() {

        // Ends with a dot when set by setPrefix, and is an empty string if only the constructor
        // has set it.
        return package_prefix;
    }

    /*
    *
    * @return the row index of the type in the holder table of visit(Parameter)
    */
    private int mapJavaType(Contained t) {

        // Rows: 0 for primitives, object, interface and enum, and also for void and for
        // unrecognised classes, which are reported on stderr; 1 for any, struct, union and
        // sequence; 3 for string; 4 for array.
        int i = 0;
        Class bClass = t.base.getClass();

        if ((bClass == solnetix.type.Object.class) ||
                (bClass == solnetix.construct.Interface.class) ||
                (bClass == solnetix.type.SignedShort.class) ||
                (bClass == solnetix.type.SignedLong.class) ||
                (bClass == solnetix.type.UnsignedShort.class) ||
                (bClass == solnetix.type.UnsignedLong.class) ||
                (bClass == solnetix.type.Float.class) ||
                (bClass == solnetix.type.Double.class) ||
                (bClass == solnetix.type.Boolean.class) ||
                (bClass == solnetix.type.Char.class) ||
                (bClass == solnetix.type.Octet.class) ||
                (bClass == solnetix.construct.Enumeration.class)) {
            i = 0;
        } else if (bClass == solnetix.construct.String.class) {
            i = 3;
        } else if ((bClass == solnetix.type.Any.class) ||
                (bClass == solnetix.construct.Structure.class) ||
                (bClass == solnetix.construct.Union.class) ||
                (bClass == solnetix.construct.Sequence.class)) {
            i = 1;
        } else if (bClass == solnetix.construct.Array.class) {
            // Row 4 is all zeros, so array parameters never get the Holder suffix.
            i = 4;
        } else if (bClass == solnetix.type.Any.class) {
            i = 6;
        } else if (bClass == solnetix.construct.Typedef.class) {
            // Typedef chains are followed until a base that is not a typedef gives the row.
            i = mapJavaType((Contained)t.base);
        } else if (bClass == solnetix.type.Void.class) {
            // do nothing
        } else {
            System.err.println(bClass + " not a valid type");
        }

        return i;
    }


    /*
    * Maps the OMG IDL void type.
    */
    public void visit(solnetix.type.Void v) {

        map+= "void";
    }
    
    /**
    * passes visitation to the contained construct
    */
    public void visit(Contained c) {

        c.visit(this);
    }

    /**
    * maps the base type of the case
    */
    public void visit(Case c) {

        c.base.visit(this);
    }

    /**
    * maps the base type of the constant
    */
    public void visit(Constant c) {

        c.base.visit(this);
    }

    /*
    * maps the enumeration of the enumerator
    */
    public void visit(Enumerator e) {

        e.enumeration.visit(this);
    }

    /**
    * maps the base type of the member
    */
    public void visit(Member m) {

        m.base.visit(this);
    }

    /**
    * maps the parameter type, using a Holder class
    * for out and inout parameters where needed
    */
    public void visit(Parameter p) {

        // Holding array for Java primitive types and proxy types.
        // - first dimension = IDL type
        // - second dimension = IDL type's mode. see above
        // - values in second dimension
        // 0x0 = java primitive
        // 0x1 = holder class for primitive
        int type[][]= {{0, 1, 1},
            {0, 1, 1},
            {0, 1, 1},
            {0, 1, 1},
            {0, 0, 0}
        };

        parm = p;
        mode = -1;
        //reset idlType indicator
        idlType = false;

        int tmodei = 0;

        // get index of type
        tmodei = mapJavaType(p);

        // set index of mode
        if (p.mode.isInOnly())
            mode = _in;
        else if (p.mode.isInOut())
            mode = _inout;
        else if (p.mode.isOutOnly())
            mode = _out;
        else
            System.err.println(p.mode.getClass().getName() + " is not valid parameter mode");

        // now get value from type array
        int holder = type[tmodei][mode];

        // The base is visited only after mode is known, so primitives emit the capitalized names
        // that take the Holder suffix.
        p.base.visit(this);

        // An out long gives "Int", then "IntHolder", then "org.omg.CORBA.IntHolder". An inout
        // struct M::S under prefix "gen." gives "gen.M.SHolder", because structures never set
        // idlType.
        if ((holder & 0x1) > 0) {
            map+= "Holder";
            // The prefix goes in front of all of map, which gives the right result only while map
            // holds just this parameter's text.
            if (idlType)
                map = "org.omg.CORBA." + map;
        }

        // Cleared so that later visits on this visitor do not see this parameter's mode.
        parm = null;
        mode = -1;
    }

    /**
    * records the typedef and maps either its base type
    * or its own qualified name
    */
    public void visit(Typedef t) {

        // Recorded even when the base is inlined below, so the last typedef stays available after
        // the visit.
        typedef = t;

        // These bases map to the base type itself; typedef long T used as an in parameter gives
        // "int". A nested typedef recurses here until another branch applies.
        if ((t.base.getClass() == solnetix.construct.Typedef.class) ||
                (t.base.getClass() == solnetix.type.Char.class) ||
                (t.base.getClass() == solnetix.type.Boolean.class) ||
                (t.base.getClass() == solnetix.type.SignedShort.class) ||
                (t.base.getClass() == solnetix.type.UnsignedShort.class) ||
                (t.base.getClass() == solnetix.type.SignedLong.class) ||
                (t.base.getClass() == solnetix.type.UnsignedLong.class) ||
                (t.base.getClass() == solnetix.type.Double.class) ||
                (t.base.getClass() == solnetix.type.Float.class) ||
                (t.base.getClass() == solnetix.type.Octet.class) ||
                (t.base.getClass() == solnetix.construct.Structure.class) ||
                (t.base.getClass() == solnetix.construct.Union.class) ||
                (t.base.getClass() == solnetix.construct.String.class) ||
                (t.base.getClass() == solnetix.construct.Enumeration.class)) {
            t.base.visit(this);
        } else if ((t.base.getClass() == solnetix.construct.Sequence.class) && (mode != _inout) && (mode != _out)) {
            // Sequences are inlined only outside out and inout. In those modes the typedef's own
            // prefixed name is used, and visit(Parameter) can then append Holder to it.
            t.base.visit(this);
        } else {
            // map to the typedef's own qualified name
            map+= addPkgPrefix(t.qualified("."),
                    t);
        }
    }

    /**
    * maps the base type of the indexed construct
    */
    public void visit(Indexed in) {

        in.base.visit(this);
    }

    /*
    * maps to the base type followed by the array dimensions
    */
    public void visit(Array a) {

        // Dimensions follow the base, one bracket pair per index; a long array with indices 3 and
        // 4 gives "int[3][4]".
        a.base.visit(this);

        for (int i= 0; i < a.getIndices().length; i++) {
            map+= "[" + a.getIndices()[i].toString() + "]";
        }
    }

    /*
    * maps to an array of the base type, unless out or inout
    */
    public void visit(Sequence s) {

        // For out and inout only the element type is written, and visit(Parameter) supplies the
        // Holder suffix.
        s.base.visit(this);

        if ((mode == _inout) || (mode == _out)) {
            //map to holder
        } else {
            map+= "[]";
        }
    }

    /**
    * translates the String as java String   
    */
    public void visit(solnetix.construct.String s) {

        map+= "String";
        // Set in every mode. visit(Parameter) reads it only when it adds a Holder suffix, which
        // gives org.omg.CORBA.StringHolder.
        idlType = true;
    }

    /**
    * maps the base of the container
    */
    public void visit(Container c) {

        c.base.visit(this);
    }

    /*
    * maps to the prefixed qualified name of the enumeration
    */
    public void visit(Enumeration e) {

        map+= addPkgPrefix(e.qualified("."), e);
    }

    /*
    * passes visitation to the scoped construct
    */
    public void visit(Scoped s) {

        s.visit(this);
    }

    /**
    * maps the type of the attribute
    */
    public void visit(Attribute a) {

        a.base.visit(this);
    }

    /*
    * maps to the prefixed qualified name of the exception
    */
    public void visit(solnetix.construct.Exception e) {

        map+= addPkgPrefix(e.qualified("."), e);
    }

    /**
    * maps to the prefixed qualified name of the interface
    */
    public void visit(Interface i) {

        map+= addPkgPrefix(i.qualified("."), i);
    }

    /**
    * maps the base of the module
    */
    public void visit(Module m) {

        m.base.visit(this);
    }

    /**
    * maps the return type of the operation
    */
    public void visit(Operation o) {

        // set return mode
        mode = _return;
        // mode stays _return after this call, and primitives treat it the same as _in.
        o.base.visit(this);
    }

    /*
    * Visit proxy. Since a proxy holds 1 and only 1 IDL construct,
    * pass visitation to IDL construct
    */
    public void visit(Type t) {

        t.visit(this);
    }

    /*
    * maps to org.omg.CORBA.Any
    */
    public void visit(Any a) {

        map+= "org.omg.CORBA.Any";
    }

    /*
    * maps to boolean, or Boolean if out or inout
    */
    public void visit(solnetix.type.Boolean a) {

        // The capitalized names here and in the char, octet and numeric visits are completed by
        // visit(Parameter) into org.omg.CORBA holder names, such as BooleanHolder.
        if ((mode == _inout) || (mode == _out)) {
            map+= "Boolean";
            idlType = true;
        } else {
            map+= "boolean";
        }
    }

    /*
    * maps to char, or Char if out or inout
    */
    public void visit(Char a) {

        if ((mode == _inout) || (mode == _out)) {
            map+= "Char";
            idlType = true;
        } else {
            map+= "char";
        }
    }

    /*
    * maps to double or Double, if out or inout
    */
    public void visit(solnetix.type.Double a) {

        if ((mode == _inout) || (mode == _out)) {
            map+= "Double";
            idlType = true;
        } else {
            map+= "double";
        }
    }

    /*
    * maps to float or Float, if out or inout
    */
    public void visit(solnetix.type.Float a) {

        if ((mode == _inout) || (mode == _out)) {
            map+= "Float";
            idlType = true;
        } else {
            map+= "float";
        }
    }

    /**
    * maps to org.omg.CORBA.Object
    */
    public void visit(solnetix.type.Object a) {

        map+= "org.omg.CORBA.Object";
    }

    /**
    * maps to byte or Byte, if out or inout
    */
    public void visit(Octet a) {

        if ((mode == _inout) || (mode == _out)) {
            map+= "Byte";
            idlType = true;
        } else {
            map+= "byte";
        }
    }

    /**
    * maps to int, or Int if out or inout
    */
    public void visit(SignedLong a) {

        // IDL long is 32 bits, hence Java int; UnsignedLong maps the same way.
        if ((mode == _inout) || (mode == _out)) {
            map+= "Int";
            idlType = true;
        } else {
            map+= "int";
        }
    }

    /**
    * maps to short or Short, if out or inout
    */
    public void visit(SignedShort a) {

        if ((mode == _inout) || (mode == _out)) {
            map+= "Short";
            idlType = true;
        } else {
            map+= "short";
        }
    }

    /**
    * maps to int, or Int if out or inout
    */
    public void visit(UnsignedLong a) {

        if ((mode == _inout) || (mode == _out)) {
            map+= "Int";
            idlType = true;
        } else {
            map+= "int";
        }
    }

    /**
    * maps to short, or Short if out or inout
    */
    public void visit(UnsignedShort a) {

        if ((mode == _inout) || (mode == _out)) {
            map+= "Short";
            idlType = true;
        } else {
            map+= "short";
        }
    }

    /**
    * initial mapping does nothing   
    */
    public void visit(Specification s) {

        map+= "";
    }

    /**
    * maps to the prefixed qualified name of the structure
    */
    public void visit(Structure s) {

        map+= addPkgPrefix(s.qualified("."), s);
    }

    /**
    * maps to the prefixed qualified name of the union
    */
    public void visit(Union u) {

        map+= addPkgPrefix(u.qualified("."), u);
    }

    /**
    * passes visitation to the literal
    */
    public void visit(Literal l) {

        l.visit(this);
    }

    /**
    * not mapped
    */
    public void visit(solnetix.literal.Boolean l) {
    }

    /**
    * not mapped
    */
    public void visit(solnetix.literal.Char l) {
    }

    /**
    * maps to default
    */
    public void visit(Default d) {

        map+= "default";
    }

    /*
    * maps to the qualified enumeration name followed by the enumerator id
    */
    public void visit(solnetix.literal.Enumerator l) {

        // No package prefix is applied here, unlike visit(Enumeration). Enumerator RED of M::Color
        // gives "M.Color.RED".
        map+= l.enumerator.enumeration.qualified(".") + "." + l.enumerator.id;
    }

    /**
    * not mapped
    */
    public void visit(solnetix.literal.Float l) {
    }

    /**
    * not mapped
    */
    public void visit(solnetix.literal.Integer l) {
    }

    /**
    * not mapped
    */
    public void visit(solnetix.literal.String l) {
    }

    public void generate() {
    }

    public void help() {
    }

    public Java() {
        typedef = null;
        parm= null;
        // Starts empty rather than null, so the first += does not produce a leading "null".
        map= new String();
        mode= -1;
        idlType = false;
        // Only supplies a default for the shared prefix; a value already set by setPrefix is kept.
        if (package_prefix == null)
            package_prefix = new String();

    }

    /**
    * Utility method to add package prefix to a symbol. If the symbol
    * is nested in a construct other than a module, append "Package"
    * to its enclosing scope name
    */
    private String addPkgPrefix(String name, Contained c) {

        String fqid;

        // If a scoped name, prepend package prefix
        int qeIdx = name.lastIndexOf(".");

        if (-1 != qeIdx) {
            // get enclosing scope
            fqid = package_prefix + name.substring(0, qeIdx);

            // symbols nested in non-module constructs live in a "<scope>Package" package
            if (null != c.parent  && c.parent.getClass() !=solnetix.construct.Module.class) {
                // Only the direct parent is checked, and a null parent is treated like a module.
                fqid += "Package";
            }

            // The substring starts at the dot, so the separator is kept.
            fqid += name.substring(qeIdx, name.length());
        } else {
            // prepend prefix to unscoped id
            fqid = package_prefix + name;
        }

        return fqid;
    }
}
