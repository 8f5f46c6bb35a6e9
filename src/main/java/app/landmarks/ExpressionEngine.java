/*
 * Turns an expression string into a Value tree by recursive descent. parse resets the shared text
 * and pos cursor. parseBinary then climbs one precedence level per SYMBOLS row and ends in
 * parseUnary and parsePrimary, while matchSymbol, expect, peek and skipSpaces move the cursor.
 * Variable and FunctionCall nodes hold the Variables table, which initFunctions and initConstants
 * fill.
 */
package app.landmarks;

import java.util.HashMap;

/**
 * Parses the expressions of custom map files into Value trees over a shared table of variables
 * and functions. Operators, loosest first: || (or), && (and), comparisons (== != < <= > >=),
 * shifts (<< >>), + -, * / %, ^ (power); unary - and !. Operands: numbers (without a point they
 * are integers), 'text' or "text", names of variables, name(arguments) calls and parentheses.
 */
public class ExpressionEngine
{
	/**
	 * The variables and functions that expressions read. Names are matched ignoring case.
	 */
	public static class Variables implements EvalContext
	{
		/**
		 * Keys are stored lowercased, so "PI" and "pi" are one entry, and a later set under either
		 * spelling replaces the earlier value and its type.
		 */
		private final HashMap<String, Object> values = new HashMap<String, Object>();
		private final HashMap<String, Function> functions = new HashMap<String, Function>();

		public void addFunction(Function function)
		{
			functions.put(StringUtils.lowerCase(function.getName()), function);
		}

		public void setVariable(String name, double value)
		{
			values.put(StringUtils.lowerCase(name), Double.valueOf(value));
		}

		public void setVariable(String name, long value)
		{
			values.put(StringUtils.lowerCase(name), Long.valueOf(value));
		}

		void setVariable(String name, String value)
		{
			values.put(StringUtils.lowerCase(name), value);
		}

		@Override
		public Function getFunction(String name) throws EvaluationException
		{
			final Function function = functions.get(StringUtils.lowerCase(name));
			if (function == null)
				throw new EvaluationException("Undefined function '" + name + "'");
			return function;
		}

		@Override
		public Object getVariable(String name)
		{
			final Object value = values.get(StringUtils.lowerCase(name));
			// An unknown variable raises IllegalArgumentException rather than the
			// EvaluationException that getFunction uses.
			if (value == null)
				throw new IllegalArgumentException("Undefined variable '" + name + "'");
			return value;
		}
	}

	private final Variables variables = new Variables();
	private String text;
	private int pos;

	public Variables getVariables()
	{
		return variables;
	}

	public void initFunctions()
	{
		variables.addFunction(new Md5Function("md5"));
	}

	public void initConstants()
	{
		variables.setVariable("pi", Math.PI);
		variables.setVariable("e", Math.E);
	}

	/**
	 * Synchronized because text and pos are instance fields that every parse step moves; two
	 * threads parsing at once would share one cursor.
	 */
	public synchronized Value parse(String expression) throws EvaluationException
	{
		text = expression;
		pos = 0;
		final Value value = parseBinary(0);
		skipSpaces();
		// Leftover input is an error: for "1 2" parsing stops after 1, and the remaining "2" is
		// reported.
		if (pos < text.length())
			throw new EvaluationException("Unexpected '" + text.substring(pos) + "' in '" + text + "'");
		return value;
	}

	/** Operator symbols by level, loosest first, with their OperatorNode codes. */
	private static final String[][] SYMBOLS = {
		{ "||" }, { "&&" }, { "==", "!=", "<=", ">=", "<", ">" }, { "<<", ">>" }, { "+", "-" }, { "*", "/", "%" }, { "^" } };
	/**
	 * CODES matches SYMBOLS cell by cell, and == and != share 41 because != is built as a negated
	 * ==. Within a row, longer symbols come before their prefixes (<= before <).
	 */
	private static final int[][] CODES = {
		{ 31 }, { 30 }, { 41, 41, 43, 45, 42, 44 }, { 7, 8 }, { 1, 2 }, { 3, 4, 6 }, { 5 } };

	private Value parseBinary(int level) throws EvaluationException
	{
		if (level == SYMBOLS.length)
			return parseUnary();
		Value left = parseBinary(level + 1);
		// Each level loops, so its operators group to the left: 8 - 3 - 2 becomes (8 - 3) - 2 = 3,
		// and 2 ^ 3 ^ 2 becomes (2 ^ 3) ^ 2.
		for (;;)
		{
			final int op = matchSymbol(SYMBOLS[level]);
			if (op < 0)
				return left;
			final String symbol = SYMBOLS[level][op];
			final OperatorNode node = new OperatorNode(symbol.equals("!=") ? "==" : symbol, CODES[level][op]);
			node.addOperand(left);
			node.addOperand(parseBinary(level + 1));
			// a != b yields a "!" node (code 32) over an "==" node.
			if (symbol.equals("!="))
			{
				final OperatorNode not = new OperatorNode("!", 32);
				not.addOperand(node);
				left = not;
			}
			else
				left = node;
		}
	}

	private Value parseUnary() throws EvaluationException
	{
		skipSpaces();
		// A ! that starts != is left to parsePrimary, which reports it as unexpected. Unary
		// operators sit below ^, so -2 ^ 2 parses as (-2) ^ 2.
		if (peek() == '-' || (peek() == '!' && !text.startsWith("!=", pos)))
		{
			final char c = text.charAt(pos++);
			// Unary minus uses binary minus's code 2 with a single operand.
			final OperatorNode node = c == '-' ? new OperatorNode("-", 2) : new OperatorNode("!", 32);
			node.addOperand(parseUnary());
			return node;
		}
		return parsePrimary();
	}

	private Value parsePrimary() throws EvaluationException
	{
		skipSpaces();
		final char c = peek();
		if (c == '(')
		{
			pos++;
			final Value value = parseBinary(0);
			expect(')');
			return value;
		}
		if (c == '\'' || c == '"')
		{
			// Text ends at the next quote of the same kind and has no escapes, so 'it''s' yields
			// 'it' and then fails as leftover input.
			final int end = text.indexOf(c, pos + 1);
			if (end < 0)
				throw new EvaluationException("Unterminated text in '" + text + "'");
			final String s = text.substring(pos + 1, end);
			pos = end + 1;
			return new Constant(s);
		}
		if (Character.isDigit(c) || c == '.')
		{
			final int start = pos;
			while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
				pos++;
			final String number = text.substring(start, pos);
			try
			{
				// Mode 2 marks a literal without a point and 1 one with a point; "1.2.3" or "."
				// fail Double.parseDouble and become an EvaluationException.
				return new Constant(Double.parseDouble(number), number.indexOf('.') < 0 ? 2 : 1);
			}
			catch (NumberFormatException e)
			{
				throw new EvaluationException("Bad number '" + number + "' in '" + text + "'");
			}
		}
		if (Character.isLetter(c) || c == '_')
		{
			final int start = pos;
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
				pos++;
			final String name = text.substring(start, pos);
			skipSpaces();
			// Spaces may stand between a name and its parenthesis, so "max (a, b)" is still a
			// call.
			if (peek() != '(')
				return new Variable(name, variables);
			pos++;
			final FunctionCall call = new FunctionCall(name, variables);
			skipSpaces();
			if (peek() == ')')
				pos++;
			else
			{
				// Arguments are full expressions split by commas; a trailing comma, as in f(1,),
				// fails in parsePrimary on the ')'.
				do
					call.addArgument(parseBinary(0));
				while (matchSymbol(new String[] { "," }) == 0);
				expect(')');
			}
			return call;
		}
		throw new EvaluationException("Unexpected " + (c == 0 ? "end" : "'" + c + "'") + " in '" + text + "'");
	}

	private int matchSymbol(String[] symbols)
	{
		skipSpaces();
		// Consumes and returns the index of the first listed symbol found at pos, or returns -1,
		// with pos left after the skipped spaces.
		for (int i = 0; i < symbols.length; i++)
		{
			// A single < or > is not the first half of a shift.
			if (text.startsWith(symbols[i], pos) && !((symbols[i].equals("<") || symbols[i].equals(">")) && text.startsWith(symbols[i] + symbols[i], pos)))
			{
				pos += symbols[i].length();
				return i;
			}
		}
		return -1;
	}

	private void expect(char c) throws EvaluationException
	{
		skipSpaces();
		if (peek() != c)
			throw new EvaluationException("'" + c + "' expected in '" + text + "'");
		pos++;
	}

	private char peek()
	{
		// 0 marks the end of input, so callers test characters without a bounds check.
		return pos < text.length() ? text.charAt(pos) : 0;
	}

	private void skipSpaces()
	{
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}
}
