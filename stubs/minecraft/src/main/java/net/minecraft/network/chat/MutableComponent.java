// Plain stand-in for the game's net.minecraft.network.chat.MutableComponent, written from this mod's calls.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A literal or a translation; styles are not kept (see {@link Style}). */
public final class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private static Map<String, String> language;

    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /**
     * The operator is never called and the same component is returned as it was, unlike the game,
     * where withStyle applies the operator to this component's style.
     */
    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return this;
    }

    @Override
    public String getString() {
        return text != null ? text : translate();
    }

    @Override
    public String toString() {
        // Gives the translated text in this stub, whereas the game's toString prints a debug form
        // of the contents and style rather than the plain string.
        return getString();
    }

    /** The key itself when no lang file names it; %s and %1$s take the arguments in turn, %% is a %. */
    private String translate() {
        String pattern = language().getOrDefault(key, key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            if (m.group().equals("%%")) {
                m.appendReplacement(out, "%");
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = index < args.length ? args[index] : "";
            m.appendReplacement(out, Matcher.quoteReplacement(
                    arg instanceof Component c ? c.getString() : String.valueOf(arg)));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Every assets/<namespace>/lang/en_us.json on the class path, read once. */
    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        Map<String, String> map = new HashMap<>();
        try {
            Enumeration<URL> roots = MutableComponent.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                for (String namespace : namespaces(root)) {
                    String base = root.toString().endsWith("/") ? root.toString() : root + "/";
                    URL lang = new URL(base + namespace + "/lang/en_us.json");
                    read(lang, map);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the lang files", e);
        }
        language = map;
        return map;
    }

    private static List<String> namespaces(URL root) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(root.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName().split("/"))
                        .filter(p -> p.length == 4 && p[0].equals("assets") && p[2].equals("lang") && p[3].equals("en_us.json"))
                        .forEach(p -> names.add(p[1]));
            }
        } else {
            try (var dirs = Files.list(Path.of(root.toURI()))) {
                dirs.filter(d -> Files.exists(d.resolve("lang/en_us.json")))
                        .forEach(d -> names.add(d.getFileName().toString()));
            }
        }
        return names;
    }

    private static void read(URL lang, Map<String, String> into) throws IOException {
        try (InputStream in = lang.openStream()) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            json.entrySet().forEach(e -> into.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
