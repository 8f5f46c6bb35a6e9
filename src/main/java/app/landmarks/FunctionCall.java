/*
 * Evaluates a named call in a formula and stores the result in itself. iif and valueat are handled
 * first because they evaluate only the argument they pick. Every other name evaluates all
 * arguments up front, then tries the built-in table in callBuiltin. If that table has no match,
 * the call goes to the Function that EvalContext returns for the name. That function's isString
 * and isLong choose whether the result is stored as a string, a long or a double.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

public class FunctionCall extends NamedValue {
  protected final ArrayList arguments = new ArrayList();
  protected final EvalContext functions;

  public FunctionCall(final String name, final EvalContext functions) {
    super(name);
    this.functions = functions;
  }

  public void addArgument(final Value value) {
    arguments.add(value);
  }

  @Override
  public String toString() {
    String params = "";
    if (arguments.size() > 0) {
      params = ((Value) arguments.get(0)).toString();
      for (int i = 1; i < arguments.size(); i++) {
        params += ", ";
        params += ((Value) arguments.get(i)).toString();
      }
    }

    return name+"( "+params+" )";
  }

  @Override
  public void evaluate() throws EvaluationException {
    if (name.equalsIgnoreCase("iif")) {
      // Only the condition and the chosen branch are evaluated, so the unused branch is never
      // computed.
      Function.checkArgCount(name, 3, arguments);
      //test expression
      ((Value) arguments.get(0)).evaluate();
      // flag is true when the condition is zero, and that selects the third argument. For example,
      // iif(0, a, b) yields b and iif(2, a, b) yields a.
      final boolean flag = ((Value) arguments.get(0)).asDouble() == 0;
      //either true or false branch
      if (flag) {
        ((Value) arguments.get(2)).evaluate();
        this.setFrom((Value) arguments.get(2));
      } else {
        ((Value) arguments.get(1)).evaluate();
        this.setFrom((Value) arguments.get(1));
      }
    } else if (name.equalsIgnoreCase("valueat")) {
      //valueat(index, values...): the value at the zero-based index among the following arguments
      ((Value) arguments.get(0)).evaluate();
      // The index is shifted by one because argument 0 is the index itself. For valueat(1, x, y,
      // z), field is 2, which selects y. An index of -1 or 3 fails the bounds check, since the
      // size less one is 3.
      final int field = (int) ((Value) arguments.get(0)).asLong() + 1;
      if (field < 1 || arguments.size() - 1 < field) throw new EvaluationException(
       "Index out of bounds: size=" + (arguments.size()-1) + ", index="+(field-1));
      final Value value = (Value) arguments.get(field);
      value.evaluate();
      this.setFrom(value);
    } else {
      //evaluate all arguments (since one can be Variable for example)
      for (final Iterator iter = arguments.iterator(); iter.hasNext();) {
        ((Value) iter.next()).evaluate();
      }
      // Built-ins are checked before user functions, so a user function with a built-in name is
      // never reached.
      if (!callBuiltin()) {
        // find the user-defined function to call
        final Function function = functions.getFunction(name);
        if (function.isString()) {
          // The result type follows what the function object declares, not the types of the
          // arguments.
          this.setString(function.evaluateString(arguments));
        } else if (function.isLong()) {
          this.setLong(function.evaluateLong(arguments));
        } else {
          this.setDouble(function.compute(arguments));
        }
      }
    }
  }

  /**
   * Matches the lowercased name against the built-in names, checks the argument count and stores
   * the result. It returns false only when no name matches, which lets evaluate fall through to
   * user functions. Arguments have already been evaluated by the caller.
   */
  private boolean callBuiltin() throws EvaluationException {
    final String func = StringUtils.lowerCase(name);
    if (func.equals("abs")) {
      Function.checkArgCount(name, 1, arguments);
      // abs keeps the argument's own type code, so a long stays long and a double stays double.
      this.setNumber(Math.abs(((Value) arguments.get(0)).asDouble()),
       ((Value) arguments.get(0)).getType());
    } else if (func.equals("acos")) {
      Function.checkArgCount(name, 1, arguments);
      this.setDouble(Math.acos(((Value) arguments.get(0)).asDouble()));
    } else if (func.equals("asin")) {
      Function.checkArgCount(name, 1, arguments);
      this.setDouble(Math.asin(((Value) arguments.get(0)).asDouble()));
    } else if (func.equals("atan")) {
      Function.checkArgCount(name, 1, arguments);
      this.setDouble(Math.atan(((Value) arguments.get(0)).asDouble()));
    } else if (func.equals("ceil")) {
      Function.checkArgCount(name, 1, arguments);
      // ceil, floor and round store the whole-number result with type code 2, so it reports isLong
      // and formats with an L suffix.
      this.setNumber(Math.ceil(((Value) arguments.get(0)).asDouble()), 2);
    } else if (func.equals("charat")) {
      Function.checkArgCount(name, 2, arguments);
      // The index goes through asLong, which rounds a numeric value. For example, charat("abc",
      // 1.4) reads index 1 and yields "b".
      this.setString(Character.toString((((Value) arguments.get(0)).asString().charAt(
       (int) ((Value) arguments.get(1)).asLong()))));
    } else if (func.equals("cos")) {
      Function.checkArgCount(name, 1, arguments);
      this.setDouble(Math.cos(((Value) arguments.get(0)).asDouble()));
    } else if (func.equals("exp")) {
      Function.checkArgCount(name, 1, arguments);
      this.setDouble(Math.exp(((Value) arguments.get(0)).asDouble()));
    } else if (func.equals("fact")) {
      Function.checkArgCount(name, 1, arguments);
      this.setDouble(MathUtil.factorial((int) ((Value) arguments.get(0)).asLong()));
    } else if (func.equals("floor")) {
      Function.checkArgCount(name, 1, arguments);
      this.setNumber(Math.floor(((Value) arguments.get(0)).asDouble()), 2);
    } else if (func.equals("format")) {
      //String.format(template, argument)
      Function.checkArgCount(name, 2, arguments);
      // The Java type passed to String.format follows the second argument, a long or a double. A
      // template must therefore use a conversion matching that type, such as %d for a long and %f
      // for a double.
      if (((Value) arguments.get(1)).isLong()) {
        this.setString(String.format(((Value) arguments.get(0)).asString(),
         ((Value) arguments.get(1)).asLong()));
      } else {
        this.setString(String.format(((Value) arguments.get(0)).asString(),
         ((Value) arguments.get(1)).asDouble()));
      }
    } else if (func.equals("hypot")) {
      Function.checkArgCount(name, 2, arguments);
      this.setDouble(Math.hypot(((Value) arguments.get(0)).asDouble(),
       ((Value) arguments.get(1)).asDouble()));
    } else if (    func.equals("len")
                || func.equals("length")            ) {
      Function.checkArgCount(name, 1, arguments);
      this.setLong(((Value) arguments.get(0)).asString().length());
    } else if (func.equals("ln")) {
      Function.checkArgCount(name, 1, arguments);
      this.setDouble(MathUtil.ln(((Value) arguments.get(0)).asDouble()));
    } else if (func.equals("log")) {
      Function.checkArgCount(name, 1, arguments);
      this.setDouble(MathUtil.log(((Value) arguments.get(0)).asDouble()));
    } else if (func.equals("not")) {
      Function.checkArgCount(name, 1, arguments);
      // Any non-zero number counts as true, so not(0) gives 1 and not(-3) gives 0.
      if (((Value) arguments.get(0)).asDouble() == 0) {
        this.setLong(1);
      } else {
        this.setLong(0);
      }
    } else if (func.equals("pow")) {
      Function.checkArgCount(name, 2, arguments);
      this.setDouble(Math.pow(((Value) arguments.get(0)).asDouble(),
       ((Value) arguments.get(1)).asDouble()));
    } else if (func.equals("replace")) {
      Function.checkArgCount(name, 3, arguments);
      this.setString(((Value) arguments.get(0)).asString().replace(
       ((Value) arguments.get(1)).asString(), //match
       ((Value) arguments.get(2)).asString()   )); //replacement
    } else if (func.equals("round")) {
      Function.checkArgCount(name, 1, arguments);
      this.setNumber(Math.round(((Value) arguments.get(0)).asDouble()), 2);
    } else if (func.equals("sin")) {
      Function.checkArgCount(name, 1, arguments);
      this.setDouble(Math.sin(((Value) arguments.get(0)).asDouble()));
    } else if (func.equals("sqrt")) {
      Function.checkArgCount(name, 1, arguments);
      this.setDouble(Math.sqrt(((Value) arguments.get(0)).asDouble()));
    } else if (func.equals("substr")) {
      Function.checkArgRange(name, 2, 3, arguments);
      // With two arguments the substring runs from the begin index to the end of the string. With
      // three, the end index is exclusive, so substr("hello", 1, 3) gives "el".
      if (arguments.size() == 2) {
        this.setString(((Value) arguments.get(0)).asString().substring(
                (int) ((Value) arguments.get(1)).asLong()));
      } else {
        this.setString(((Value) arguments.get(0)).asString().substring(
                (int) ((Value) arguments.get(1)).asLong(),
                (int) ((Value) arguments.get(2)).asLong()));
      }
    } else if (func.equals("tan")) {
      Function.checkArgCount(name, 1, arguments);
      this.setDouble(Math.tan(((Value) arguments.get(0)).asDouble()));
    } else if (func.equals("todouble")) {
      Function.checkArgCount(name, 1, arguments);
      final Value arg = (Value) arguments.get(0);
      if (arg.isString()) {
        // Strings are parsed. Numbers keep their stored value and are only retyped as double
        // through type code 1.
        this.setDouble(Double.parseDouble(arg.asString()));
      } else {
        this.setNumber(arg.getDouble(), 1);
      }
    } else if (func.equals("tolong")) {
      Function.checkArgCount(name, 1, arguments);
      final Value arg = (Value) arguments.get(0);
      if (arg.isString()) {
        // A string argument must hold an integer literal for Long.parseLong. A numeric argument
        // keeps its stored double but is retyped as 2, so later asLong calls round it, and 2.6
        // reads as 3.
        this.setLong(Long.parseLong(arg.asString()));
      } else {
        this.setNumber(arg.getDouble(), 2);
      }
    } else if (func.equals("tostring")) {
      // optional second argument: radix for numbers
      Function.checkArgRange(name, 1, 2, arguments);
      final Value arg = (Value) arguments.get(0);
      if (arguments.size() == 1) {
        if (arg.isString()) {
          this.setString(arg.asString());
        } else if (arg.isLong()) {
          this.setString(Long.toString(arg.asLong()));
        } else {
          this.setString( StringUtils.formatDecimal(arg.getDouble()) );
        }
      } else {
        if (arg.isString()) {
          this.setString(arg.asString());
        } else if (arg.isLong()) {
          // The second argument is the radix, so tostring(255, 16) gives "ff".
          this.setString(Long.toString(arg.asLong(),
           (int) ((Value) arguments.get(1)).asLong()));
        } else {
          // A double is rounded before conversion, so tostring(2.6, 2) becomes 3 and then "11".
          this.setString(Long.toString(Math.round(arg.asDouble()),
           (int) ((Value) arguments.get(1)).asLong()));
        }
      }
    } else if (func.equals("unixtime")) {
      // seconds by default, milliseconds when called with 1
      Function.checkArgRange(name, 0, 1, arguments);
      if (arguments.size() == 0) {
        this.setLong(System.currentTimeMillis() / 1000L);
      } else {
        final Value arg = (Value) arguments.get(0);
        // Only a long argument equal to 1 switches to milliseconds. Any other argument, including
        // 1.0 as a double, gives seconds.
        if (arg.isLong() && arg.asLong() == 1) {
          this.setLong(System.currentTimeMillis());
        } else {
          this.setLong(System.currentTimeMillis() / 1000L);
        }
      }
    } else {
      return false;
    }
    return true;
  }
}
