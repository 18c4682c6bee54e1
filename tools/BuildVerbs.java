import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.melrolin.android.base.FileIO;
import org.melrolin.android.base.RawStrings;

/**
 * Turns a language's readable verb data, <langdir>/verbs.txt, into the raw files str (the sorted
 * string table) and vf (the form records) that VerbDatabase reads.
 *
 *   java -cp <base classes> tools/BuildVerbs.java <langdir> <outdir> [<langdir> <outdir>]...
 *
 * verbs.txt, one statement a line ('#' starts a comment line):
 *   version <text>                    the data's version
 *   verb <key>                        starts a verb; the key starts with a-z, accents left out
 *   Conjugation <classes>             e.g. "etre;irr"
 *   Label <labels>                    e.g. "top10"
 *   Translation <language> <text>     e.g. "Translation en to go"; language "ph" is the pronunciation
 *   <Tense> <item> <item> ...         item = [person:]form[/ending]; "_" in a form is a space
 * A form's formAlt is the form without accents. The first verb in key order names the translation
 * languages of all.
 */
public class BuildVerbs {

	public static void main(String[] args) throws Exception {
		for (int i = 0; i + 1 < args.length; i += 2) {
			build(new File(args[i], "verbs.txt"), new File(args[i + 1]));
		}
	}

	static void build(File source, File outdir) throws Exception {
		// verb key -> records of { tense, person, form, formAlt, extra }
		Map<String, List<String[]>> verbs = new TreeMap<String, List<String[]>>(BuildVerbs::compareBytes);
		String version = "";
		List<String[]> records = null;
		for (String line : Files.readAllLines(source.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] w = line.split("\\s+", 2);
			String rest = w.length > 1 ? w[1] : "";
			if (w[0].equals("version")) {
				version = rest;
			} else if (w[0].equals("verb")) {
				records = new ArrayList<String[]>();
				verbs.put(rest, records);
			} else if (w[0].equals("Conjugation") || w[0].equals("Label")) {
				records.add(new String[] { w[0], "", "", "", rest });
			} else if (w[0].equals("Translation")) {
				String[] t = rest.split("\\s+", 2);
				records.add(new String[] { w[0], t[0], "", "", t[1] });
			} else {
				for (String item : rest.split("\\s+")) {
					String person = item.contains(":") ? item.substring(0, item.indexOf(':')) : "";
					String form = item.substring(item.indexOf(':') + 1);
					String ending = form.contains("/") ? form.substring(form.indexOf('/') + 1) : "";
					form = form.replaceFirst("/.*", "").replace('_', ' ');
					records.add(new String[] { w[0], person, form, stripAccents(form), ending });
				}
			}
		}

		TreeSet<String> strings = new TreeSet<String>(BuildVerbs::compareBytes);
		// The names VerbDatabase and VerbRenderer look up themselves.
		strings.addAll(Arrays.asList("Conjugation", "Translation", "Infinitive", "Participle", "Label", "a",
				"1", "2", "3", "4", "5", "6"));
		strings.add(version);
		for (Map.Entry<String, List<String[]>> e : verbs.entrySet()) {
			strings.add(e.getKey());
			for (String[] r : e.getValue()) {
				strings.addAll(Arrays.asList(r));
			}
		}
		strings.remove("");

		ByteArrayOutputStream str = new ByteArrayOutputStream();
		Map<String, Integer> ids = new HashMap<String, Integer>();
		ids.put("", 0);
		str.write('\n');
		for (String s : strings) {
			ids.put(s, str.size());
			str.write(s.getBytes(StandardCharsets.UTF_8));
			str.write('\n');
		}

		StringBuilder vf = new StringBuilder();
		vf.append(",,,,," + id(ids, version) + "\n");
		for (Map.Entry<String, List<String[]>> e : verbs.entrySet()) {
			for (String[] r : e.getValue()) {
				vf.append(id(ids, e.getKey()));
				for (String f : r) {
					vf.append(',').append(id(ids, f));
				}
				vf.append('\n');
			}
		}

		outdir.mkdirs();
		write(new File(outdir, "str"), str.toByteArray());
		write(new File(outdir, "vf"), vf.toString().getBytes(StandardCharsets.US_ASCII));
		System.out.println(source + ": " + verbs.size() + " verbs, " + strings.size() + " strings -> " + outdir);
	}

	/**
	 * 0 is written as an empty field.
	 */
	static String id(Map<String, Integer> ids, String s) {
		int id = ids.get(s);
		return id == 0 ? "" : Integer.toString(id);
	}

	static String stripAccents(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			sb.append(RawStrings.translateAccentsChar(c));
		}
		return sb.toString();
	}

	/**
	 * The order of the string table: unsigned UTF-8 bytes.
	 */
	static int compareBytes(String a, String b) {
		return Arrays.compareUnsigned(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
	}

	static void write(File file, byte[] payload) throws Exception {
		byte[] zipped = FileIO.GzipBytes(payload);
		try (OutputStream out = new FileOutputStream(file)) {
			FileIO.WriteRiffHeader(1, zipped.length, out);
			out.write(zipped);
		}
	}
}
