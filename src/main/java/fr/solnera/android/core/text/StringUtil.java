/*
 * Static text helpers: one formats a pattern with its arguments through a Formatter writing into a
 * StringBuilder; the other appends a list's items to a caller's StringBuilder, with the separator
 * between them, passing each item through a StringTransformer first when one is given.
 */
package fr.solnera.android.core.text;

import java.util.Formatter;
import java.util.List;

public class StringUtil {
	
	public interface StringTransformer {
		String transformString(String string);
	}
	
	public static String stringWithFormat(String string, Object[] args){
		StringBuilder stringBuilder = new StringBuilder();
		Formatter formatter = new Formatter(stringBuilder);
		formatter.format(string, args);
		return stringBuilder.toString();
	}
	
	public static StringBuilder appendStringListSeparatedByStringToStringBuilder( final List<String> dataList, final String separator, final StringBuilder stringBuilder) {
		return StringUtil.appendStringListSeparatedByStringToStringBuilder(dataList, separator, stringBuilder, null);
	}
	
	public static StringBuilder appendStringListSeparatedByStringToStringBuilder( final List<String> stringList, final String separator, final StringBuilder stringBuilder, StringTransformer stringTransformer) {
		// False only before the first item, so [a, b, c] with "," appends "a,b,c" with no trailing
		// separator; an empty list leaves the builder unchanged.
		boolean needsSeparator = false;
		for (String string : stringList) {
			if (needsSeparator) {
				stringBuilder.append(separator);
			} else {
				needsSeparator = true;
			}
			if(stringTransformer != null){
				string = stringTransformer.transformString(string);
			}
			stringBuilder.append(string);
		}
		return stringBuilder;
	}
}
