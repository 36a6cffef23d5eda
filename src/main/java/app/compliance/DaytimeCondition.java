/*
 * Decides whether a day count found in a text satisfies a comparison rule read from the "daytime"
 * setting. The first run of digits in the text is the left operand. The setting is normalized:
 * full-width digits are folded, whitespace is removed and alternative comparison symbols are
 * rewritten to ASCII. It must then match exactly one operator followed by digits. Any step that
 * cannot produce a number or a valid rule yields false.
 */
package app.compliance;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.settings.AppSettings;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.MatcherMatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class DaytimeCondition {

    /**
     * Without a Unicode flag \d matches only ASCII 0-9, so full-width digits in the text are not
     * found, unlike in the rule, which is folded first.
     */
    public static final Regex digitsPattern = new Regex("\\d+");
    /**
     * Anchored at both ends with only an operator and digits, so "7", ">=7d" and ">=-1" all fail
     * to match.
     */
    public static final Regex comparePattern = new Regex("^(>=|<=|!=|>|<|=)(\\d+)$");

    public static boolean matchesDaytimeRule(String remainingDaysText) {
        Intrinsics.checkNotNullParameter(remainingDaysText, "remainingDaysText");
        // Example: "12 days" gives 12, while text with no digits returns false here.
        MatchResult digitsMatch = digitsPattern.find(remainingDaysText, 0);
        if (digitsMatch == null) {
            return false;
        }
        // toIntOrNull returns null for a digit run too large for Int, such as "99999999999", so
        // such text yields false instead of overflowing.
        Integer daysLeft = StringsKt.toIntOrNull(digitsMatch.getValue());
        if (daysLeft == null) {
            return false;
        }
        int remainingDays = daysLeft;

        // An empty or unset setting can never match comparePattern, so when no rule is configured
        // the result is false.
        String daytimeRule = AppSettings.getString("daytime", "");
        ArrayList arrayList = new ArrayList(daytimeRule.length());
        for (int i = 0; i < daytimeRule.length(); i++) {
            // Example of the fold below: full-width five (65301) minus 65248 gives 53, the code of
            // '5'; characters outside 65296..65305 are kept as they are.
            char ch = daytimeRule.charAt(i);
            // fold full-width digits to ASCII digits
            char normalizedChar = (65296 > ch || ch >= 65306) ? ch : (char) (ch - 65248);
            arrayList.add(Character.valueOf(normalizedChar));
        }
        String joined = CollectionsKt.joinToString(arrayList, "", "", "", -1, "...", null);
        // Removing all whitespace lets spaced rules such as "> = 7" become ">=7" before the symbol
        // rewrites.
        Pattern whitespacePattern = Pattern.compile("\\s");
        Intrinsics.checkNotNullExpressionValue(whitespacePattern, "compile(...)");
        String compact = whitespacePattern.matcher(joined).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(compact, "replaceAll(...)");
        // map full-width and alternative comparison symbols to ASCII operators
        String withGreater = StringsKt.replace(compact, "＞", ">", false);
        String withBasicSymbols = StringsKt.replace(StringsKt.replace(StringsKt.replace(withGreater, "＜", "<", false), "＝", "=", false), "！", "!", false);
        // Single symbols are rewritten first and two-character forms after them, so "＝＞5" becomes
        // "=>5" and then ">=5" at the last step.
        String withGe = StringsKt.replace(withBasicSymbols, "≥", ">=", false);
        String withGeVariants = StringsKt.replace(StringsKt.replace(withGe, "≧", ">=", false), "⩾", ">=", false);
        String withLe = StringsKt.replace(withGeVariants, "≤", "<=", false);
        String withLeVariants = StringsKt.replace(StringsKt.replace(withLe, "≦", "<=", false), "⩽", "<=", false);
        String withNe = StringsKt.replace(withLeVariants, "≠", "!=", false);
        String withAngleNe = StringsKt.replace(withNe, "<>", "!=", false);
        // "==5" collapses to "=5" so that it matches the single = operator.
        String withSingleEq = StringsKt.replace(withAngleNe, "==", "=", false);
        String expression = StringsKt.replace(StringsKt.replace(withSingleEq, "=>", ">=", false), "=<", "<=", false);
        Matcher matcher = comparePattern.b.matcher(expression);
        Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
        // matches() needs the whole expression to fit the pattern; a partial match such as
        // ">=7days" gives null and so false.
        MatchResult comparisonMatch = matcher.matches() ? new MatcherMatchResult(matcher, expression) : null;
        if (comparisonMatch == null) {
            return false;
        }
        // Group 2 holds only digits, so null here means the right-hand number overflowed Int.
        Integer expectedDays = StringsKt.toIntOrNull((String) ((List) comparisonMatch.getGroupValues()).get(2));
        if (expectedDays == null) {
            return false;
        }
        int rhs = expectedDays;
        // Group 1 is one of the six operators allowed by comparePattern, so every match reaches a
        // case, and a false comparison falls through to the final return. Example: 12 days with
        // rule ">=7" returns true; with "<10" it returns false.
        switch ((String) ((List) comparisonMatch.getGroupValues()).get(1)) {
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
