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
* Map.java - base class to be subclassed by each
* mapping of the specification into a target language
*/
public abstract class Map implements Visitor {

  /*
  * mapped value for an input specification item
  */
  public String map;

  /**
  * maps the void type
  */
  public abstract void visit(solnetix.type.Void a);

  /**
  * maps a contained construct
  */
  public abstract void visit(Contained c);

  /**
  * maps a case
  */
  public abstract void visit(Case c);

  /**
  * maps a constant
  */
  public abstract void visit(Constant c);

  /*
  * maps an enumerator
  */
  public abstract void visit( Enumerator e );

  /**
  * maps a member
  */
  public abstract void visit(Member m);

  /**
  * maps a parameter
  */  
  public abstract void visit(Parameter p);

  /**
  * maps a typedef
  */  
  public abstract void visit(Typedef t);

  /**
  * maps an indexed construct
  */
  public abstract void visit(Indexed in);

  /*
  * maps an array
  */
  public abstract void visit(Array a);

  /*
  * maps a sequence
  */
  public abstract void visit(Sequence s);

  /**
  * maps a string
  */
  public abstract void visit(solnetix.construct.String s);

  /**
  * maps a container
  */
  public abstract void visit(Container c);

  /*
  * maps an enumeration
  */
  public abstract void visit(Enumeration e);

  /**
  * maps a scoped construct
  */
  public abstract void visit(Scoped s);

  /**
  * maps an attribute
  */
  public abstract void visit(Attribute a);

  /*
  * maps an exception
  */
  public abstract void visit(solnetix.construct.Exception e);

  /**
  * maps an interface
  */
  public abstract void visit(Interface i);

  /**
  * maps a module
  */
  public abstract void visit(Module m);

  /**
  * maps an operation
  */
  public abstract void visit(Operation o);

  /**
  * maps a type proxy
  */
  public abstract void visit(Type t);

  /**
  * maps the any type
  */
  public abstract void visit(Any a);

  /**
  * maps the boolean type
  */
    public abstract void visit(solnetix.type.Boolean a);

  /**
  * maps the char type
  */
  public abstract void visit(Char a);

  /**
  * maps the double type
  */
  public abstract void visit(solnetix.type.Double a);

  /**
  * maps the float type
  */
  public abstract void visit(solnetix.type.Float a);

  /**
  * maps the object type
  */
  public abstract void visit(solnetix.type.Object a);

  /**
  * maps the octet type
  */
  public abstract void visit(Octet a);

  /**
  * maps the signed long type
  */
  public abstract void visit(SignedLong a);

  /**
  * maps the signed short type
  */
  public abstract void visit(SignedShort a);

  /**
  * maps the unsigned long type
  */
  public abstract void visit(UnsignedLong a);

  /**
  * maps the unsigned short type
  */
  public abstract void visit(UnsignedShort a);

  /**
  * maps a specification
  */
  public abstract void visit(Specification s);

  /**
  * maps a structure
  */
  public abstract void visit(Structure s);

  /**
  * maps a union
  */
  public abstract void visit(Union u);

  /**
  * maps a literal
  */
  public abstract void visit(Literal l);

    /**
    * maps a boolean literal
    */
    public abstract void visit(solnetix.literal.Boolean l);

    /**
    * maps a char literal
    */
    public abstract void visit(solnetix.literal.Char l);

    /**
    * maps to default
    */
    public abstract void visit(Default d);

    /*
    * maps an enumerator literal
    */
    public abstract void visit( solnetix.literal.Enumerator l);

    /**
     * maps a float literal
     */
    public abstract void visit(solnetix.literal.Float l);

    /**
    * maps an integer literal
    */
    public abstract void visit(solnetix.literal.Integer l);

    /**
    * maps a string literal
    */
    public abstract void visit( solnetix.literal.String l);

    /**
     * Takes no arguments, so any output a mapping produces has to come from state built up by
     * earlier visit calls. The Java mapping in this package implements Visitor directly rather
     * than extending this class, so changes to these abstract declarations do not reach it. Its
     * map field and visit methods are declared separately there.
     */
    public abstract void generate();

    /**
     * Abstract like generate, so every subclass must provide its own version, even an empty one.
     * Nothing in this class calls it or generate; the caller decides when each runs.
     */
    public abstract void help();
}
