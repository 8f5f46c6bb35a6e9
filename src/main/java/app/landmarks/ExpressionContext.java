package app.landmarks;

import java.util.LinkedHashMap;

/**
 * The named expressions of a custom map, evaluated in the order they were bound. Each result is
 * also stored as a variable, so a later expression can use an earlier one by its name.
 */
public class ExpressionContext
{
	private final ExpressionEngine.Variables variables;
	private final LinkedHashMap<String, Assignment> assignments = new LinkedHashMap<String, Assignment>();
	private boolean debug = false;
	private String debugTag = null;

	public ExpressionContext(ExpressionEngine.Variables variables)
	{
		this.variables = variables;
	}

	public ExpressionEngine.Variables getVariables()
	{
		return variables;
	}

	public Iterable<Assignment> getAssignments()
	{
		return assignments.values();
	}

	public void setDebug(boolean debug, String tag)
	{
		this.debug = debug;
		this.debugTag = tag;
	}

	/**
	 * Binding a name again replaces its expression and keeps its place in the order.
	 */
	public void bind(String name, Value value)
	{
		assignments.put(name, new Assignment(name, value));
	}

	/**
	 * mode: 2 = long, 1 = double, 3 = string.
	 */
	public void bind(String name, Value value, int mode)
	{
		final Assignment assignment = new Assignment(name, value);
		assignment.setMode(mode);
		assignments.put(name, assignment);
	}

	/**
	 * A failing expression stops the evaluation with an IllegalStateException that carries its
	 * message.
	 */
	public void evaluateAll()
	{
		for (Assignment assignment : assignments.values())
		{
			try
			{
				assignment.evaluate();
			}
			catch (EvaluationException e)
			{
				throw new IllegalStateException(assignment.getName() + ": " + e.getMessage(), e);
			}
			if (assignment.isString())
				variables.setVariable(assignment.getName(), assignment.asString());
			else if (assignment.isLong())
				variables.setVariable(assignment.getName(), assignment.asLong());
			else
				variables.setVariable(assignment.getName(), assignment.asDouble());
			if (debug)
				AppLog.logValue(debugTag, "(eval) " + assignment.getName() + " = " + assignment.format());
		}
	}
}
