package app.compliance;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.settings.AppSettings;

public abstract class DaytimeCondition {

    public static final s5.f_2 digitsPattern = new s5.f_2("\\d+");
    public static final s5.f_2 comparePattern = new s5.f_2("^(>=|<=|!=|>|<|=)(\\d+)$");

    /**
     * Returns true only when the number in remainingDaysText satisfies the comparison stored under
     * the "daytime" setting, e.g. "12 days" with ">=10". Text without digits, an unparsable
     * setting or an empty setting all give false.
     */
    public static boolean matchesDaytimeRule(String remainingDaysText) {
        k5.h.e(remainingDaysText, "remainingDaysText");
        s5.d_2 digitsMatch = s5.f_2.a(digitsPattern, remainingDaysText);
        if (digitsMatch == null) {
            return false;
        }
        // h0 may yield null, e.g. for a digit run too long for an int; that counts as no match.
        Integer daysLeft = s5.o_2.h0(digitsMatch.a.group());
        if (daysLeft == null) {
            return false;
        }
        int remainingDays = daysLeft;

        String daytimeRule = AppSettings.getString("daytime", "");
        ArrayList arrayList = new ArrayList(daytimeRule.length());
        for (int i = 0; i < daytimeRule.length(); i++) {
            char ch = daytimeRule.charAt(i);
            // fold full-width digits to ASCII digits
            char normalizedChar = (65296 > ch || ch >= 65306) ? ch : (char) (ch - 65248);
            arrayList.add(Character.valueOf(normalizedChar));
        }
        String joined = X4.k_2.G(arrayList, "", null, null, null, 62);
        // All whitespace is stripped so that " >= 10 " becomes ">=10"; the anchored comparePattern
        // would reject it otherwise.
        Pattern whitespacePattern = Pattern.compile("\\s");
        k5.h.d(whitespacePattern, "compile(...)");
        String compact = whitespacePattern.matcher(joined).replaceAll("");
        k5.h.d(compact, "replaceAll(...)");
        // map full-width and alternative comparison symbols to ASCII operators
        String withGreater = s5.p_2.o0(compact, "＞", ">");
        String withBasicSymbols = s5.p_2.o0(s5.p_2.o0(s5.p_2.o0(withGreater, "＜", "<"), "＝", "="), "！", "!");
        // Two-character operators are produced only after the single symbols are mapped, e.g. "＜＝
        // ３" ends up as "<=3".
        String withGe = s5.p_2.o0(withBasicSymbols, "≥", ">=");
        String withGeVariants = s5.p_2.o0(s5.p_2.o0(withGe, "≧", ">="), "⩾", ">=");
        String withLe = s5.p_2.o0(withGeVariants, "≤", "<=");
        String withLeVariants = s5.p_2.o0(s5.p_2.o0(withLe, "≦", "<="), "⩽", "<=");
        String withNe = s5.p_2.o0(withLeVariants, "≠", "!=");
        String withAngleNe = s5.p_2.o0(withNe, "<>", "!=");
        // "<>" and "==" are rewritten because comparePattern has no alternative for them. "=>" and
        // "=<" are reversed into ">=" and "<=".
        String withSingleEq = s5.p_2.o0(withAngleNe, "==", "=");
        String expression = s5.p_2.o0(s5.p_2.o0(withSingleEq, "=>", ">="), "=<", "<=");
        // The whole string must match. A trailing unit or a second condition makes the rule fail.
        Matcher matcher = comparePattern.b.matcher(expression);
        k5.h.d(matcher, "matcher(...)");
        s5.d_2 comparisonMatch = matcher.matches() ? new s5.d_2(matcher, expression) : null;
        if (comparisonMatch == null) {
            return false;
        }
        Integer expectedDays = s5.o_2.h0((String) ((X4.A_2) comparisonMatch.a()).get(2));
        if (expectedDays == null) {
            return false;
        }
        int rhs = expectedDays;
        // Group 1 can only be one of the six operators, so every case is covered. A comparison
        // that does not hold falls through to false.
        switch ((String) ((X4.A_2) comparisonMatch.a()).get(1)) {
            case ">":
                if (remainingDays > rhs) {
                    return true;
                }
                break;
            case ">=":
                if (remainingDays >= rhs) {
                    return true;
                }
                break;
            case "<":
                if (remainingDays < rhs) {
                    return true;
                }
                break;
            case "<=":
                if (remainingDays <= rhs) {
                    return true;
                }
                break;
            case "=":
                if (remainingDays == rhs) {
                    return true;
                }
                break;
            case "!=":
                if (remainingDays != rhs) {
                    return true;
                }
                break;
        }
        return false;
    }
}
