/*
 * Evaluates an operator over its operand Values, selected by a numeric opType. Each operand is
 * evaluated first, and then the switch computes the result and stores it in this node. Arithmetic
 * keeps the result long only when neither operand is a double. Comparisons and logical operators
 * always yield long 1 or 0. toString prints a single operand as a prefix and several operands
 * infix in parentheses.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

public class OperatorNode extends NamedValue {
  private final ArrayList operands = new ArrayList();
  private final int opType;

  public OperatorNode(final String name, final int opType) {
    super(name);
    this.opType = opType;
  }

  public int getOpType() {
    return opType;
  }

  public void addOperand(final Value operand) {
    operands.add(operand);
  }

  @Override
  public String toString() {
    if (operands.size() == 0) {
      return name;
    } else if (operands.size() == 1) {
      return name + ((Value) operands.get(0)).toString();
    } else {
      String result = ((Value) operands.get(0)).toString();
      for (int i = 1; i < operands.size(); i++) {
        result += " " + name + " ";
        result += ((Value) operands.get(i)).toString();
      }
      return "( " + result + " )";
    }
  }

  @Override
  public void evaluate() throws EvaluationException {
		if (operands.size() == 0) {
      // An operator with no operands is rejected before apply, so the switch never sees an empty
      // list.
      throw new EvaluationException("operation '"+name+"' has no parameter");
		} else {
      apply();
		}
  }

  private void apply() throws EvaluationException {
    // All operands are evaluated even for the logical and and or operators, so neither
    // short-circuits.
    for (final Iterator iter = operands.iterator(); iter.hasNext();) {
      ((Value) iter.next()).evaluate();
    }
    Value arg1, arg2;
    switch (getOpType()) {
    case 1: // addition or string concatenation
      checkArgs(2);
      arg1 = ((Value) operands.get(0));
      arg2 = ((Value) operands.get(1));
      // One string operand is enough to turn addition into concatenation. For example, "a" + 1L
      // gives "a1", and 1.5D + "x" gives "1.5x".
      if (arg1.isString() || arg2.isString()) {
        this.setString(arg1.asString() + arg2.asString());
      } else {
        // The result type is 1 (double) if either operand has type 1, and otherwise 2. For
        // example, 2L + 1.5D is stored as 3.5 with type 1. 2L + 3L is stored as 5 with type 2. A
        // string operand such as "3" * 2L is parsed and typed 2.
        setNumberWithType(
         arg1.asDouble() + arg2.asDouble(),
         arg1.getType(), arg2.getType() );
      }
      break;
    case 2: // subtraction or negation
      checkArgs(1, 2);
      arg1 = ((Value) operands.get(0));
      if (operands.size() == 1) {
        // A single operand means unary minus, and the operand's type is kept.
        setNumber(-arg1.asDouble(), arg1.getType());
      } else if (operands.size() == 2) {
        setNumberWithType(
         arg1.asDouble() - ((Value) operands.get(1)).asDouble(),
         arg1.getType(), ((Value) operands.get(1)).getType() );
      }
      break;
    case 3: // multiplication
      checkArgs(2);
      setNumberWithType(
       ((Value) operands.get(0)).asDouble() * ((Value) operands.get(1)).asDouble(),
       ((Value) operands.get(0)).getType(), ((Value) operands.get(1)).getType() );
      break;
    case 4: // division
      checkArgs(2);
      setNumberWithType(
       ((Value) operands.get(0)).asDouble() / ((Value) operands.get(1)).asDouble(),
       ((Value) operands.get(0)).getType(), ((Value) operands.get(1)).getType() );
      break;
    case 5: // exponentiation
      checkArgs(2);
      // Exponentiation always yields a double, even for two long operands.
      setDouble(
       Math.pow(((Value) operands.get(0)).asDouble(),
       ((Value) operands.get(1)).asDouble() ));
      break;
    case 6: // modulo
      checkArgs(2);
      setNumberWithType(
       ((Value) operands.get(0)).asDouble() % ((Value) operands.get(1)).asDouble(),
       ((Value) operands.get(0)).getType(), ((Value) operands.get(1)).getType() );
      break;
    //=========
    case 7: // left shift
      checkArgs(2);
      // Java masks a long shift distance to its low six bits, so shifting by 65 behaves like
      // shifting by 1.
      setLong(((Value) operands.get(0)).asLong() <<
       ((Value) operands.get(1)).asLong());
      break;
    case 8: // right shift
      checkArgs(2);
      setLong(((Value) operands.get(0)).asLong() >>
       ((Value) operands.get(1)).asLong());
      break;
    //=========
    case 30: // logical and
      checkArgs(2);
      // Operands are treated as true when non-zero, and the result is long 1 or 0.
      setLong(((((Value) operands.get(0)).asDouble() == 0) ||
              (((Value) operands.get(1)).asDouble() == 0)) ? 0 : 1);
      break;
    case 31: // logical or
      checkArgs(2);
      setLong((((Value) operands.get(0)).asDouble() != 0) ||
              (((Value) operands.get(1)).asDouble() != 0) ? 1 : 0);
      break;
    case 32: // logical not
      checkArgs(1);
      setLong(((Value) operands.get(0)).asDouble() != 0 ? 0 : 1);
      break;
    case 41: // equal
      checkArgs(2);
      arg1 = (Value) operands.get(0);
      arg2 = (Value) operands.get(1);
      // If either side is a string, both are compared as strings. So 1L equals "1", but 1.0D does
      // not, because it renders as "1.0".
      if (arg1.isString() || arg2.isString()) {
        setLong(arg1.asString().equals(arg2.asString()) ? 1 : 0);
      } else {
        setLong(arg1.asDouble() != arg2.asDouble() ? 0 : 1);
      }
      break;
    case 42: // less than
      checkArgs(2);
      setLong(((Value) operands.get(0)).asDouble() <
              ((Value) operands.get(1)).asDouble() ? 1 : 0);
      break;
    case 43: // less than or equal
      checkArgs(2);
      setLong(((Value) operands.get(0)).asDouble() <=
              ((Value) operands.get(1)).asDouble() ? 1 : 0);
      break;
    case 44: // greater than
      checkArgs(2);
      setLong(((Value) operands.get(0)).asDouble() >
              ((Value) operands.get(1)).asDouble() ? 1 : 0);
      break;
    case 45: // greater than or equal
      checkArgs(2);
      setLong(((Value) operands.get(0)).asDouble() >=
              ((Value) operands.get(1)).asDouble() ? 1 : 0);
      break;
    default:
      // Any opType without a case, for example 9, fails at evaluation time rather than at
      // construction.
      throw  new EvaluationException("Operation type #"+getOpType()+" unknown");
    }
  }

  /** Check that the exact number of operands is used */
  private void checkArgs(final int args) throws EvaluationException {
    Function.checkArgCount(name, args, operands);
  }

  private void checkArgs(final int min, final int max) throws EvaluationException {
    Function.checkArgRange(name, min, max, operands);
  }
}
