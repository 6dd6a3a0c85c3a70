package branobex.connector.webservices.paging;

import connector.common.logging.ConnectorLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * This is the implementation of {@link PagingExpressionEvaluator} which will
 * evaluate the paging strings provided
 */
public class DefaultPagingExpressionEvaluator extends PagingExpressionEvaluator {

	/** Logger */
	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(DefaultPagingExpressionEvaluator.class);

	/** Operator equal */
	private static final char OPERATOR_EQUAL = '=';
	/** Operator plus */
	private static final char OPERATOR_PLUS = '+';
	/** Operator minus */
	private static final char OPERATOR_MINUS = '-';
	/** Operator multiply */
	private static final char OPERATOR_MULTIPLY = '*';
	/** Operator divide */
	private static final char OPERATOR_DIVIDE = '/';
	/** Operator bracket open */
	private static final char OPERATOR_BRACKET_OPEN = '(';
	/** Operator bracket close */
	private static final char OPERATOR_BRACKET_CLOSE = ')';
	/** Operator AND */
	private static final char OPERATOR_AND = '&';
	/** Operator OR */
	private static final char OPERATOR_OR = '|';
	/** Encountered blank */
	private static final char BLANK = ' ';

	/** Variable Resolver */
	private VariableResolver variableResolver;

	/**
	 * Parameterized constructor
	 *
	 * @param variableResolver
	 *            implementation instance to resolve variables
	 */
	public DefaultPagingExpressionEvaluator(VariableResolver variableResolver) {
		this.variableResolver = variableResolver;
	}

	public VariableResolver getVariableResolver() {
		return variableResolver;
	}

	/**
	 * <code>
	 *   {@inheritDoc}
	 * </code>
	 */
	@Override
	public EvaluationResult evaluate(String expression) {
		// A null expression fails here with a NullPointerException. Operands collect on
		// 'variables' and operators on 'operators'; each reduction pops the right operand first.
		char[] tokens = expression.toCharArray();
		Stack<Object> variables = new Stack<Object>();
		Stack<String> operators = new Stack<String>();
		EvaluationResult result = null;

		for (int i = 0; i < tokens.length; i++) {
			// Current token is a whitespace, skip it
			if (tokens[i] == BLANK)
				continue;

			// Current token starts a variable reference, push it to the
			// values stack
			if (tokens[i] == '$') {
				// A variable reference keeps both '$' delimiters, so "$offset$" is pushed as-is
				// and resolved only when an operator or the final result needs it. A reference
				// with no closing '$' runs to the end of the expression.
				StringBuilder sbuf = new StringBuilder();

				// Read up to the closing '$'
				sbuf.append(tokens[i++]);
				while (i < tokens.length && tokens[i] != '$') {
					sbuf.append(tokens[i++]);
				}
				// Append the ending variable parameter '$'
				if (i < tokens.length && tokens[i] == '$') {
					sbuf.append(tokens[i]);
				}

				variables.push(sbuf.toString());
			}
			// Current token is a number, push it to stack for numbers
			else if (tokens[i] >= '0' && tokens[i] <= '9') {
				StringBuilder sbuf = new StringBuilder();

				// There may be more than one digits in number
				while (i < tokens.length && tokens[i] >= '0' && tokens[i] <= '9') {
					sbuf.append(tokens[i++]);
				}
				// The digit loop stops one past the last digit, and the for-loop increment would
				// skip that character. Stepping back lets it be read as the next token.
				i--;
				// Numbers are pushed as Integer values and are not passed through the resolver.
				variables.push(Integer.parseInt(sbuf.toString()));
			}
			// Current token is an opening brace, push it to 'operators'
			// stack
			else if ('(' == tokens[i]) {
				operators.push(String.valueOf(tokens[i]));
			}
			// Closing brace encountered, solve entire brace
			else if (')' == tokens[i]) {
				// Reduces everything back to the matching '('. Reading left to right, the first
				// pop is the right operand and the second is the left.
				while (!"(".equals(operators.peek())) {
					variables.push(applyOperator(operators.pop(), variables.pop(), variables.pop()));
				}

				// Discards the '(' itself so it never reaches applyOperator.
				operators.pop();
			}
			// Current token is an operator.
			else if (tokens[i] == OPERATOR_PLUS || tokens[i] == OPERATOR_MINUS || tokens[i] == OPERATOR_MULTIPLY
					|| tokens[i] == OPERATOR_DIVIDE) {
				// While top of 'operators' has same or greater precedence to
				// current token, which is an operator. Apply operator on top
				// of 'operators' to top two elements in values stack
				while (!operators.empty() && hasPrecedence(String.valueOf(tokens[i]), operators.peek())) {
					// Reduces while the stacked operator binds at least as tightly, which keeps
					// equal levels left-associative. For "2 + 3 * 4", '+' is not reduced when '*'
					// arrives, so the result is 2 + 12 = 14. "8 - 3 - 1" gives 4.
					variables.push(applyOperator(operators.pop(), variables.pop(), variables.pop()));
				}

				// Push current token to 'operators'.
				operators.push(String.valueOf(tokens[i]));
			}
			// Check for evaluation operators
			else if (">".equals(String.valueOf(tokens[i])) || "<".equals(String.valueOf(tokens[i]))
					|| "=".equals(String.valueOf(tokens[i])) || "!".equals(String.valueOf(tokens[i]))) {
				StringBuilder conditionBuffer = new StringBuilder();
				conditionBuffer.append(tokens[i]);
				char nextChar = tokens[i + 1];
				// "==", ">=", "<=" and "!=" are pushed as two-character operators. A lone '=' is
				// an assignment and is handled only after parsing ends.
				if (nextChar != BLANK && (nextChar == OPERATOR_EQUAL)) {
					conditionBuffer.append(nextChar);
					i++;
				}
				while (!operators.empty() && hasPrecedence(conditionBuffer.toString(), operators.peek())) {
					variables.push(applyOperator(operators.pop(), variables.pop(), variables.pop()));
				}
				operators.push(conditionBuffer.toString());
			}
			// Check for logical operators
			else if (OPERATOR_AND == tokens[i] || OPERATOR_OR == tokens[i]) {
				StringBuilder conditionBuffer = new StringBuilder();
				// A single '&' or '|' is pushed as-is and has no precedence entry.
				conditionBuffer.append(tokens[i++]);
				char nextChar = tokens[i];
				if (nextChar != BLANK) {
					if ((tokens[i - 1] == OPERATOR_AND) && (nextChar == OPERATOR_AND)) {
						conditionBuffer.append(nextChar);
					} else if ((tokens[i - 1] == OPERATOR_OR) && (nextChar == OPERATOR_OR)) {
						conditionBuffer.append(nextChar);
					}
				}
				while (!operators.empty() && hasPrecedence(conditionBuffer.toString(), operators.peek())) {
					variables.push(applyOperator(operators.pop(), variables.pop(), variables.pop()));
				}
				operators.push(conditionBuffer.toString());
			}
			// Current token is a value
			else {
				StringBuilder sbuf = new StringBuilder();

				// A value ends at a blank or a closing brace, unless it is
				// quoted
				boolean quotedText = false;
				// Unquoted text ends at a blank. Quoted text may contain blanks, and the quote
				// characters are not kept.
				while (i < tokens.length && (quotedText || tokens[i] != BLANK)) {
					if (tokens[i] == '"') {
						if (!quotedText) {
							quotedText = true;
						} else {
							break;
						}
						i++;
						continue;
					} else if (!quotedText && tokens[i] == ')') {
						// Steps back so the for-loop increment lands on the ')' again and closes
						// its bracket on the next pass.
						--i;
						break;
					}
					sbuf.append(tokens[i++]);
				}
				variables.push(sbuf.toString());
			}
		}

		// Entire expression has been parsed at this point, apply remaining
		// operators to remaining values
		while (!operators.empty()) {
			// The remaining operators are applied right to left, from the top of the stack down.
			Object operand2 = variables.pop();
			Object operand1 = variables.pop();
			// Check for a valid assignment ONLY. check for the presence of
			// equal to, the other operands, other than the '=', requires
			// resolution at some point
			if ("=".equals(operators.peek())) {
				operators.pop();
				// In an assignment, the left side is kept as raw text, for example a variable
				// name, and only the right side is resolved. The EvaluationResult pairs that name
				// with the value.
				result = new EvaluationResult(operand1 == null ? null : operand1.toString(),
						variableResolver.resolve(operand2));
			} else {
				variables.push(applyOperator(operators.pop(), operand2, operand1));
			}
		}

		// return the computed value of expression
		result = null == result ? new EvaluationResult(null, variableResolver.resolve(variables.pop())) : result;
		return result;
	}

	/**
	 * Returns true if 'operator2' has higher or same precedence as 'operator1',
	 * otherwise returns false.
	 *
	 * @param operator1
	 *            first operator
	 * @param operator2
	 *            second operator
	 * @return returns true if 'operator2' has higher or same precedence as
	 *         'operator1', otherwise returns false.
	 */
	@Override
	protected boolean hasPrecedence(String operator1, String operator2) {
		// A '(' on the stack stops a reduction, so operators inside a bracket are never applied
		// across it.
		if ("(".equals(operator2) || ")".equals(operator2)) {
			return false;
		}
		// Unknown operators make getPrecedence throw, so an unsupported symbol fails the
		// evaluation.
		return OperatorPrecedence.getPrecedence(operator2) >= OperatorPrecedence.getPrecedence(operator1);
	}

	/**
	 * Enum mappings for precedence of the operators used
	 *
	 */
	enum OperatorPrecedence {
		/*
		 * Precedence levels used:
		 *
		 * Level 1: assignments
		 *
		 * Level 3: ||
		 *
		 * Level 4: &&
		 *
		 * Level 8: == !=
		 *
		 * Level 9: >= <= < >
		 *
		 * Level 11: + -
		 *
		 * Level 12: * /
		 *
		 * Level 16: brackets
		 */

		// LEVEL 1
		ASSIGNMENT("=", 1),
		// LEVEL 3
		LOGICAL_OR("||", 3),
		// LEVEL 4
		LOGICAL_AND("&&", 4),
		// LEVEL 8
		EQUALS("==", 8), NOT_EQUALS("!=", 8),
		// LEVEL 9
		GREATER_THAN(">", 9), GREATER_THAN_EQUAL(">=", 9), LESS_THAN("<", 9), LESS_THAN_EQUAL("<=", 9),
		// LEVEL 11
		PLUS("+", 11), MINUS("-", 11),
		// LEVEL 12
		MULTIPLY("*", 12), DIVIDE("/", 12),
		// Assign highest precedence
		// LEVEL 16
		BRACKET_OPEN("(", 16), BRACKET_CLOSE("(", 16);

		String operatorString;
		int precedenceLevel;
		/**
		 * Keyed by operator text, so lookups must use the exact strings the parser pushes.
		 */
		private static final Map<String, Integer> operatorToPrcedenceLevelMappings = new HashMap<String, Integer>();
		static {
			for (OperatorPrecedence oprPrecedence : OperatorPrecedence.values()) {
				operatorToPrcedenceLevelMappings.put(oprPrecedence.operatorString, oprPrecedence.precedenceLevel);
			}
		}

		private OperatorPrecedence(String operatorString, int precedenceLevel) {
			this.operatorString = operatorString;
			this.precedenceLevel = precedenceLevel;
		}

		public static int getPrecedence(String operatorString) {
			Integer precedence = operatorToPrcedenceLevelMappings.get(operatorString);
			if (null != precedence) {
				return precedence;
			}
			LOGGER.error(() -> "No precedence available for the operator : " + operatorString
					+ " as this operator is not supported.");
			// Logs the unsupported operator and then throws a RuntimeException.
			throw new RuntimeException("Provided operator : " + operatorString + " is not supported.");
		}
	};

	/**
	 * <code>
	 *   {@inheritDoc}
	 * </code>
	 */
	@Override
	public Object applyOperator(String operator, Object operand2, Object operand1) {
		// Two absent operands satisfy every comparison and logical operator.
		if (null == operand1 && null == operand2) {
			if (">".equals(operator) || ">=".equals(operator) || "<".equals(operator) || "<=".equals(operator)
					|| "&&".equals(operator) || "||".equals(operator) || "==".equals(operator)
					|| "!=".equals(operator)) {
				return Boolean.TRUE;
			}
		}
		Object resolvedOperand1 = operand1, resolvedOperand2 = operand2;
		
		// String operands are trimmed and resolved. Empty text or "null" in any case counts as
		// absent.
		if (null != operand1 && operand1 instanceof String) {
			String opr1String = operand1.toString().trim();
			if (!opr1String.isEmpty() && !opr1String.equalsIgnoreCase("NULL")) {
				resolvedOperand1 = variableResolver.resolve(opr1String);
			} else {
				resolvedOperand1 = null;
			}
		}
		if (null != operand2 && operand2 instanceof String) {
			String opr2String = operand2.toString().trim();
			if (!opr2String.isEmpty() && !opr2String.equalsIgnoreCase("NULL")) {
				resolvedOperand2 = variableResolver.resolve(opr2String);
			} else {
				resolvedOperand2 = null;
			}
		}

		// An absent operand beside an Integer becomes 0, so "$x$ + 5" gives 5 when $x$ resolves to
		// null. If both are absent, both stay null.
		resolvedOperand1 = (null == resolvedOperand1) ? (resolvedOperand2 instanceof Integer ? new Integer(0) : null) : resolvedOperand1;
		resolvedOperand2 = (null == resolvedOperand2) ? (resolvedOperand1 instanceof Integer ? new Integer(0) : null) : resolvedOperand2;

		// either one of the values is null, and the requested operation is
		// comparison
		if ( ((null == resolvedOperand1 && null != resolvedOperand2) || (null != resolvedOperand1 && null == resolvedOperand2)) &&
				(">".equals(operator) || ">=".equals(operator) || "<".equals(operator) || "<=".equals(operator)
						|| "&&".equals(operator) || "==".equals(operator))) {
			return Boolean.FALSE;
		}
		// One of the operands is null and this operation requires numeric
		// operands
		if (PagingConstants.NUMERIC_OP_LIST.contains(operator) && (resolvedOperand1 == null || resolvedOperand2 == null)) {
			// A numeric operation with an absent, non-defaultable operand yields null rather than
			// failing.
			return null;
		} else if (PagingConstants.NUMERIC_OP_LIST.contains(operator)) {
			if (resolvedOperand1 instanceof String) {
				try {
					// Text that does not parse stays a String. Later Integer casts on it throw
					// ClassCastException, except for '+'.
					resolvedOperand1 = Integer.parseInt((String) resolvedOperand1);
				} catch (java.lang.NumberFormatException e1) {}
			}
			if (resolvedOperand2 instanceof String) {
				try {
					resolvedOperand2 = Integer.parseInt((String) resolvedOperand2);
				} catch (java.lang.NumberFormatException e1) {}
			}
		}
		
		switch (operator) {
		case "+":
			// '+' concatenates when either side is text ("page" + 2 gives "page2") and adds when
			// both are Integer.
			return (resolvedOperand2 instanceof String) || (resolvedOperand1 instanceof String) ? new StringBuilder()
					.append(resolvedOperand1).append(resolvedOperand2).toString()
					: ((Integer) resolvedOperand1 + (Integer) resolvedOperand2);
		case "-":
			return ((Integer) resolvedOperand1 - (Integer) resolvedOperand2);
		case "*":
			return (Integer) resolvedOperand1 * (Integer) resolvedOperand2;
		case "/":
			// Dividing by zero throws UnsupportedOperationException instead of Java's
			// ArithmeticException. Integer division truncates, so 7 / 2 gives 3.
			if ((Integer) resolvedOperand2 == 0) {
				throw new UnsupportedOperationException("Cannot divide by zero");
			}
			return (Integer) resolvedOperand1 / (Integer) resolvedOperand2;
		case ">":
			return (Integer) resolvedOperand1 > (Integer) resolvedOperand2;
		case ">=":
			return (Integer) resolvedOperand1 >= (Integer) resolvedOperand2;
		case "<":
			return (Integer) resolvedOperand1 < (Integer) resolvedOperand2;
		case "<=":
			return (Integer) resolvedOperand1 <= (Integer) resolvedOperand2;
		case "&&":
			return covertOperandToBoolean(resolvedOperand1) && covertOperandToBoolean(resolvedOperand2);
		case "||":
			return covertOperandToBoolean(resolvedOperand1) || covertOperandToBoolean(resolvedOperand2);
		case "==":
			// To handle cases where the numerics are involved
			return compareForEquals(resolvedOperand1, resolvedOperand2);
		case "!=":
			// To handle cases where the numerics are involved
			return !compareForEquals(resolvedOperand1, resolvedOperand2);
		// An operator with no case here, such as a lone '&', evaluates to null.
		default:
			return null;
		}
	}

	/**
	 * Convert the passed value to a boolean, if possible
	 * 
	 * @param resolvedOperand
	 *            the operand
	 * @return the operand, or the text read as a boolean
	 */
	private static Boolean covertOperandToBoolean(Object resolvedOperand) {
		return (resolvedOperand instanceof Boolean) ? (Boolean) resolvedOperand
				: Boolean.valueOf((String) resolvedOperand);
	}

	/**
	 * Compare the passed values for equality.
	 * 
	 * @param resolvedOperand1
	 *            first operand
	 * @param resolvedOperand2
	 *            second operand
	 * @return true if both the operands are equal {@link Object} has contract
	 *         that compares the contents.
	 */
	private Boolean compareForEquals(Object resolvedOperand1, Object resolvedOperand2) {
		if (null == resolvedOperand1 && null == resolvedOperand2) {
			// they are both null, hence they are considered as equal
			return true;
		} else {
			// When only one side is null, it is compared as the empty string, so null == "" is
			// true.
			resolvedOperand1 = (null == resolvedOperand1) ? "" : resolvedOperand1;
			resolvedOperand2 = (null == resolvedOperand2) ? "" : resolvedOperand2;
			if (resolvedOperand1 instanceof String) {
				resolvedOperand1 = resolvedOperand1.toString().trim();
				// The texts "true" and "false" in any case become Boolean, so they match Boolean
				// results from comparisons. For example, "TRUE" == (1 < 2) is true.
				resolvedOperand1 = ("TRUE".equalsIgnoreCase((String) resolvedOperand1)
						|| "FALSE".equalsIgnoreCase((String) resolvedOperand1)
								? Boolean.valueOf(Boolean.parseBoolean(resolvedOperand1.toString()))
								: resolvedOperand1);
			}
			if (resolvedOperand2 instanceof String) {
				resolvedOperand2 = resolvedOperand2.toString().trim();
				resolvedOperand2 = ("TRUE".equalsIgnoreCase((String) resolvedOperand2)
						|| "FALSE".equalsIgnoreCase((String) resolvedOperand2)
								? Boolean.valueOf(Boolean.parseBoolean(resolvedOperand2.toString()))
								: resolvedOperand2);
			}
			// Equality is Object.equals, so an Integer never equals a String, even when the digits
			// match.
			return resolvedOperand1.equals(resolvedOperand2);
		}
	}
}
