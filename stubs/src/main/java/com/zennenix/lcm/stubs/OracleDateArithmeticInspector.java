package com.zennenix.lcm.stubs;

import org.hibernate.resource.jdbc.spi.StatementInspector;

/**
 * Stand-in for Oracle: in Oracle, sysdate minus a date is a number of days, while H2 gives an
 * interval. Every "sysdate - <column or function call>" of a statement becomes that number of days
 * before H2 runs it; the rest of the SQL is left as it is.
 */
public class OracleDateArithmeticInspector implements StatementInspector {

    private static final long serialVersionUID = 1L;

    @Override
    public String inspect(String sql) {
        StringBuilder result = new StringBuilder();
        String lower = sql.toLowerCase();
        int from = 0;
        int at;
        while ((at = lower.indexOf("sysdate", from)) >= 0) {
            int operand = at + "sysdate".length();
            while (operand < sql.length() && sql.charAt(operand) == ' ') {
                operand++;
            }
            if (operand >= sql.length() || sql.charAt(operand) != '-') {
                result.append(sql, from, operand);
                from = operand;
                continue;
            }
            operand++;
            while (operand < sql.length() && sql.charAt(operand) == ' ') {
                operand++;
            }
            int end = operand;
            while (end < sql.length() && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_' || sql.charAt(end) == '.')) {
                end++;
            }
            if (end == operand || !Character.isLetter(sql.charAt(operand))) {
                result.append(sql, from, end);
                from = end;
                continue;
            }
            if (end < sql.length() && sql.charAt(end) == '(') {
                int depth = 0;
                do {
                    depth += sql.charAt(end) == '(' ? 1 : sql.charAt(end) == ')' ? -1 : 0;
                    end++;
                } while (depth > 0);
            }
            result.append(sql, from, at).append("(DATEDIFF('MILLISECOND', ").append(sql, operand, end).append(", sysdate) / 86400000.0)");
            from = end;
        }
        return result.append(sql.substring(from)).toString();
    }
}
