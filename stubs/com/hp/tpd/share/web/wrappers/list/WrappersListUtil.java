// Stand-in for the console framework's list helper: splits a delimited text into trimmed items without quotes.
package com.hp.tpd.share.web.wrappers.list;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class WrappersListUtil {

    private WrappersListUtil() {
    }

    public static List<String> asListWithQuotesStripped(String text, String delimiter) {
        List<String> items = new ArrayList<>();
        if (text == null) {
            return items;
        }
        for (String item : text.split(Pattern.quote(delimiter))) {
            String stripped = item.trim().replaceAll("^[\"']|[\"']$", "");
            if (!stripped.isEmpty()) {
                items.add(stripped);
            }
        }
        return items;
    }
}
