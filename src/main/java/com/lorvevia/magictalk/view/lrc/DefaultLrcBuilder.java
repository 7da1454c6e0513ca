/*
 * Parses LRC text. getLrcRows splits it into lines, createRows turns the time tags at the start of
 * each line into rows, and the rows are then sorted by time. A line with several tags yields one
 * row per tag, all with the same text. Empty or null input gives an empty list.
 */
package com.lorvevia.magictalk.view.lrc;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads LRC text ("[mm:ss.xx]words", one or more time tags per line) into rows sorted by time.
 * Lines without a time tag (and tags such as [ti:...]) are skipped.
 */
public class DefaultLrcBuilder {
    /**
     * Minutes have 1 to 3 digits and seconds 1 or 2, followed by an optional fraction of 1 to 3
     * digits after "." or ":".
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    public List<LrcRow> getLrcRows(String rawLrc) {
        List<LrcRow> rows = new ArrayList<>();
        if (TextUtils.isEmpty(rawLrc)) {
            return rows;
        }
        // Splits on "\n" or "\r\n", so Windows line ends leave no stray "\r".
        for (String line : rawLrc.split("\\r?\\n")) {
            rows.addAll(createRows(line));
        }
        // Sorting merges rows from lines with several tags into time order; the sort is stable, so
        // rows with equal times keep their file order.
        Collections.sort(rows);
        return rows;
    }

    private List<LrcRow> createRows(String line) {
        List<LrcRow> rows = new ArrayList<>();
        if (line == null) {
            return rows;
        }
        Matcher matcher = TIME_TAG.matcher(line);
        List<String> tags = new ArrayList<>();
        List<Integer> times = new ArrayList<>();
        int contentStart = 0;
        // Only tags chained from the start of the line count: "[00:01.00][00:05.00]Hi" gives two
        // rows, while a tag after the text ends the loop.
        while (matcher.find() && matcher.start() == contentStart) {
            int minutes = Integer.parseInt(matcher.group(1));
            int seconds = Integer.parseInt(matcher.group(2));
            int millis = 0;
            String fraction = matcher.group(3);
            if (fraction != null) {
                // The fraction is scaled to milliseconds by its length: "5", "50" and "500" all
                // become 500.
                millis = Integer.parseInt(fraction);
                if (fraction.length() == 1) {
                    millis *= 100;
                } else if (fraction.length() == 2) {
                    millis *= 10;
                }
            }
            // Stores the tag text without its brackets, for example "01:02.30".
            tags.add(matcher.group().substring(1, matcher.group().length() - 1));
            // For example [01:02.30] gives (60 + 2) × 1000 + 300 = 62300 ms.
            times.add((minutes * 60 + seconds) * 1000 + millis);
            contentStart = matcher.end();
        }
        String content = line.substring(contentStart).trim();
        for (int i = 0; i < tags.size(); i++) {
            rows.add(new LrcRow(tags.get(i), times.get(i), content));
        }
        return rows;
    }
}
