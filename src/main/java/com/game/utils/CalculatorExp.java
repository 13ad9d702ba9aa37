/*
 * Evaluates infix arithmetic with + - * /, brackets and decimals using a number stack and an
 * operator stack; other characters, such as spaces, are skipped.
 */
package com.game.utils;

import java.util.Stack;

//计算表达式：加减乘除及括号
public class CalculatorExp {

	public double CalcExp(String exp) {
		Stack<Double> nums = new Stack<Double>();
		Stack<OPNode2> ops = new Stack<OPNode2>();
		int i = 0;
		while (i < exp.length()) {
			char c = exp.charAt(i);
			if (Character.isDigit(c) || c == '.') {
				int start = i;
				// Reads the whole run of digits and dots as one number; continue skips the shared
				// i++ because i already points past it.
				while (i < exp.length() && (Character.isDigit(exp.charAt(i)) || exp.charAt(i) == '.')) {
					i++;
				}
				nums.push(Double.valueOf(exp.substring(start, i)));
				continue;
			}
			if (c == '(') {
				ops.push(new OPNode2("("));
			} else if (c == ')') {
				// Applies operators back to the matching "(", then discards it.
				while (ops.peek().op != '(') {
					calc(nums, ops.pop());
				}
				ops.pop();
			} else if (c == '+' || c == '-' || c == '*' || c == '/') {
				OPNode2 node = new OPNode2(String.valueOf(c));
				// 栈顶运算符等级不低于当前时先算，括号等级为负所以不会被算
				while (!ops.isEmpty() && ops.peek().level >= node.level) {
					calc(nums, ops.pop());
				}
				ops.push(node);
			}
			i++;
		}
		while (!ops.isEmpty()) {
			calc(nums, ops.pop());
		}
		return nums.pop();
	}

	private void calc(Stack<Double> nums, OPNode2 node) {
		// The right operand is on top, so "10-4" pops 4 then 10 and pushes 6.
		double b = nums.pop();
		double a = nums.pop();
		switch (node.op) {
		case '+':
			nums.push(a + b);
			break;
		case '-':
			nums.push(a - b);
			break;
		case '*':
			nums.push(a * b);
			break;
		case '/':
			nums.push(a / b);
			break;
		}
	}
}
