/*
 * Holds one operator character and its precedence level: 1 for + and -, 2 for * and /, negative
 * for parentheses.
 */
package com.game.utils;

//运算符类：加减乘除及括号 
class OPNode2 { 
	char op; 
	int level; 

	//根据运算符设置等级 
	public OPNode2(String op) { 
		this.op = op.charAt(0); 
		if( op.equals("+") || op.equals("-") ){ 
			level = 1; 
		} 
		else if( op.equals("*") || op.equals("/") ){ 
			level = 2; 
		} 
		else if( op.equals("(") ){ 
			level = -3; 
		} 
		else if( op.equals(")") ) { 
			level = -1; 
		} 
	} 
}
