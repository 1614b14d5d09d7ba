// Stand-in for the console's application initializer: scans the named packages for @RegisterService classes and
// records each service's link relations (path template and HTTP method) under the plugin name, and keeps the mega
// menus that the application's callback gives.
package com.hp.tpd.resteasy.apps;

import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.HttpMethod;

public class SsmcApplicationInitializer {

    /** The application's mega menus, each with the function that tells whether it is enabled for a session. */
    public interface MegaMenuCallback {
        Map<String, BiFunction<URI, String, Boolean>> getMegaMenus();
    }

    /** plugin -> service -> relation -> {template, method}. */
    private static final Map<String, Map<String, Map<String, String[]>>> RELATIONS = new ConcurrentHashMap<>();
    private static final Map<String, MegaMenuCallback> MENUS = new ConcurrentHashMap<>();

    private final MegaMenuCallback megaMenuCallback;

    public SsmcApplicationInitializer(MegaMenuCallback megaMenuCallback) {
        this.megaMenuCallback = megaMenuCallback;
    }

    public void initialize(String pluginName, String menuName, String basePath, String... packages) {
        MENUS.put(menuName, megaMenuCallback);
        Map<String, Map<String, String[]>> services = new ConcurrentHashMap<>();
        for (String pkg : packages) {
            for (Class<?> resource : scan(pkg)) {
                RegisterService service = resource.getAnnotation(RegisterService.class);
                if (service != null && resource.isAnnotationPresent(javax.ws.rs.Path.class)) {
                    services.put(service.value(), relationsOf(resource));
                }
            }
        }
        RELATIONS.put(pluginName, services);
    }

    /** The relation's {path template, HTTP method}, or null when the plugin, service or relation is not registered. */
    public static String[] getRelation(String pluginName, String serviceName, String relation) {
        Map<String, String[]> relations = RELATIONS.getOrDefault(pluginName, Map.of()).get(serviceName);
        return relations == null ? null : relations.get(relation);
    }

    /** The menu's entries, each enabled or not for the session. */
    public static Map<String, Boolean> getMegaMenus(String menuName, URI baseUri, String token) {
        Map<String, Boolean> menus = new LinkedHashMap<>();
        MENUS.get(menuName).getMegaMenus().forEach((name, enabled) -> menus.put(name, enabled.apply(baseUri, token)));
        return menus;
    }

    /** Relations of the class's methods and inherited methods; a subclass's own annotations win. */
    private static Map<String, String[]> relationsOf(Class<?> resource) {
        Map<String, String[]> relations = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = resource; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                RegisterLinkRelation relation = method.getAnnotation(RegisterLinkRelation.class);
                if (relation == null || !seen.add(method.getName() + Arrays.toString(method.getParameterTypes()))) {
                    continue;
                }
                relations.putIfAbsent(relation.value(),
                        new String[] {ServerResource.pathTemplate(resource, method.getName()), httpMethod(method)});
            }
        }
        return relations;
    }

    private static String httpMethod(Method method) {
        for (Annotation annotation : method.getAnnotations()) {
            HttpMethod httpMethod = annotation.annotationType().getAnnotation(HttpMethod.class);
            if (httpMethod != null) {
                return httpMethod.value();
            }
        }
        return null;
    }

    private static List<Class<?>> scan(String pkg) {
        ClassLoader loader = SsmcApplicationInitializer.class.getClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources(pkg.replace('.', '/'));
            List<Class<?>> classes = new java.util.ArrayList<>();
            while (roots.hasMoreElements()) {
                Path root = Paths.get(roots.nextElement().toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                        String name = pkg + "." + root.relativize(file).toString()
                                .replace(".class", "").replace(java.io.File.separatorChar, '.');
                        classes.add(Class.forName(name, false, loader));
                    }
                }
            }
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot scan package " + pkg, e);
        }
    }
}
