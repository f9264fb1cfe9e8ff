// Stands in for the dictionaries behind the online and on-device translation services.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small word table (/standin/words.tsv, one column per language key) that translates word by
 * word, longest known phrase first, and detects a text's language.
 */
public class WordTable {

    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}]+(?:['’-][\\p{L}\\p{M}]+)*");

    private static WordTable instance;

    private final List<String> languages;
    private final List<String[]> rows = new ArrayList<>();
    /** Per language: lower-case entry to its row (the first row wins). */
    private final Map<String, Map<String, Integer>> index = new HashMap<>();
    private int maxWords = 1;

    public static synchronized WordTable get() {
        if (instance == null) {
            instance = new WordTable(WordTable.class.getResourceAsStream("/standin/words.tsv"));
        }
        return instance;
    }

    private WordTable(InputStream in) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            languages = Arrays.asList(reader.readLine().trim().split("\t"));
            for (String language : languages) {
                index.put(language, new HashMap<String, Integer>());
            }
            String line;
            while ((line = reader.readLine()) != null) {
                String[] row = line.split("\t");
                if (row.length != languages.size()) {
                    continue;
                }
                for (int i = 0; i < row.length; i++) {
                    String entry = row[i].trim().replaceAll("\\s+", " ");
                    row[i] = entry;
                    index.get(languages.get(i)).putIfAbsent(entry.toLowerCase(Locale.ROOT), rows.size());
                    maxWords = Math.max(maxWords, entry.split(" ").length);
                }
                rows.add(row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Word by word; unknown words, punctuation and spacing stay as they are. */
    public String translate(String text, String fromKey, String toKey) {
        String from = "auto".equals(fromKey) ? detect(text) : column(fromKey);
        String to = column(toKey);
        if (text == null || from == null || to == null || from.equals(to)) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        walk(text, from, to, out);
        return out.toString();
    }

    /** The table's language with the most known words; the first column when none is known. */
    public String detect(String text) {
        String best = languages.get(0);
        int most = 0;
        for (String language : languages) {
            int known = text == null ? 0 : walk(text, language, null, null);
            if (known > most) {
                best = language;
                most = known;
            }
        }
        return best;
    }

    /** The table column for an app language key: "pt-BR" falls back to "pt"; null when none. */
    private String column(String key) {
        if (key == null) {
            return null;
        }
        String k = key.toLowerCase(Locale.ROOT);
        if (!index.containsKey(k) && k.indexOf('-') > 0) {
            k = k.substring(0, k.indexOf('-'));
        }
        return index.containsKey(k) ? k : null;
    }

    /**
     * Walks the words of text as language from, longest known phrase first. When out is given,
     * appends the text with each known phrase put into language to. Returns the known words.
     */
    private int walk(String text, String from, String to, StringBuilder out) {
        Map<String, Integer> entries = index.get(from);
        List<int[]> spans = new ArrayList<>();
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            spans.add(new int[]{m.start(), m.end()});
        }
        int known = 0;
        int copied = 0;
        for (int i = 0; i < spans.size(); ) {
            int n = Math.min(maxWords, spans.size() - i);
            Integer row = entries.get(phrase(text, spans, i, n));
            while (row == null && --n > 0) {
                row = entries.get(phrase(text, spans, i, n));
            }
            if (row == null) {
                i++;
                continue;
            }
            int start = spans.get(i)[0];
            int end = spans.get(i + n - 1)[1];
            if (out != null) {
                String[] words = rows.get(row);
                out.append(text, copied, start).append(withCase(text.substring(start, end),
                        words[languages.indexOf(from)], words[languages.indexOf(to)]));
                copied = end;
            }
            known += n;
            i += n;
        }
        if (out != null) {
            out.append(text.substring(copied));
        }
        return known;
    }

    /** Words i to i+n-1 in lower case, one space apart; null when more than blanks part them. */
    private static String phrase(String text, List<int[]> spans, int i, int n) {
        StringBuilder phrase = new StringBuilder(text.substring(spans.get(i)[0], spans.get(i)[1]));
        for (int j = i + 1; j < i + n; j++) {
            if (!text.substring(spans.get(j - 1)[1], spans.get(j)[0]).trim().isEmpty()) {
                return null;
            }
            phrase.append(' ').append(text, spans.get(j)[0], spans.get(j)[1]);
        }
        return phrase.toString().toLowerCase(Locale.ROOT);
    }

    /** Upper case stays upper case; a capital the table's own form lacks carries over. */
    private static String withCase(String source, String fromEntry, String toEntry) {
        if (source.length() > 1 && source.equals(source.toUpperCase(Locale.ROOT))) {
            return toEntry.toUpperCase(Locale.ROOT);
        }
        if (Character.isUpperCase(source.charAt(0)) && !Character.isUpperCase(fromEntry.charAt(0))) {
            return Character.toUpperCase(toEntry.charAt(0)) + toEntry.substring(1);
        }
        return toEntry;
    }
}
