/*
 * Narrows a list of user views by criteria pulled from the text of the "query" request parameter:
 * any one of the requested roles, plus case-insensitive substring matches on name, system name and
 * domain. Regexes extract the values, PreReqs holds them, and applyFilters chains one stream
 * filter per present criterion, so a user must pass every criterion given. Callers either supply
 * PreReqs directly or pass UriInfo. With UriInfo, the list is returned untouched when the query
 * holds no usable criterion.
 */
package com.hp.tpd.security.uiview.v1.service;

import com.hp.tpd.security.uiview.v1.model.user.UserViewV1;
import com.hp.tpd.share.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.core.UriInfo;

public class CustomUserFilter {

    /**
     * Each capture takes everything between the quotes, so "name CONTAINSIGNORECASE 'j.doe'" captures
     * "j.doe".
     */
    private static Pattern userRolePattern = Pattern.compile("role EQ '([^']+)");
    private static Pattern namePattern = Pattern.compile("name CONTAINSIGNORECASE '([^']+)");
    private static Pattern systemPattern = Pattern.compile("systemName CONTAINSIGNORECASE '([^']+)");
    private static Pattern domainPattern = Pattern.compile("domain CONTAINSIGNORECASE '([^']+)");
    private static Logger logger = Logger.getLogger(CustomUserFilter.class);

    /**
     * Null or empty fields in preReqs skip their filter; the result is always a new list, even
     * when nothing is removed.
     */
    public static <A extends UserViewV1> List<A> doCustomFilter(List<A> data, PreReqs preReqs ){
        Stream<A> stream = data.stream();
        stream = applyFilters(preReqs, stream);
        return stream.collect(Collectors.toList());
    }

    /**
     * Returns the very same list instance when the request has no usable criteria; otherwise it
     * returns a filtered copy.
     */
    public static <A extends UserViewV1> List<A> doCustomFilter(List<A> data, UriInfo uriInfo ){
        PreReqs preReqs = preReqs(uriInfo);
        if(preReqs == null)
            return data;
        Stream<A> stream = data.stream();
        stream = applyFilters(preReqs, stream);
        return stream.collect(Collectors.toList());
    }

    private static PreReqs preReqs(UriInfo uriInfo) {
        if(!useCustomFiltering(uriInfo))
            return null;
        return new PreReqs(uriInfo);
    }

    private static <A extends UserViewV1> Stream<A> applyFilters(PreReqs preReqs, Stream<A> stream) {
        // Keeps a user when any requested role equals one of the user's comma-separated roles,
        // exactly and case-sensitively with no trimming. For example, requested [edit] matches
        // "browse,edit" but not "browse, edit", whose parts are "browse" and " edit".
        if(preReqs.roles != null && preReqs.roles.size() > 0){
            stream = stream.filter(uv ->{
                boolean rolePresent = false;
                List<String> roles = Arrays.asList(uv.getUserRole().split(","));
                for(String role: preReqs.roles){
                    if(roles.contains(role))
                    {
                        rolePresent = true;
                        break;
                    }
                }
                return rolePresent;
            });
        }

        if(preReqs.name != null && !preReqs.name.isEmpty()){
		/*
		 * we quote and make case insensitive so that a request that has an odd-side character
		 * will safely be consumed
		 * eg: a requested name starting with '['
		 * will safe guard from pattern compilation exception */
            Pattern reqNamePattern = Pattern.compile(Pattern.quote(preReqs.name),Pattern.CASE_INSENSITIVE);
            // find() makes this a substring test, so the name "jo" keeps "John" and "Major".
            stream = stream.filter(uv -> reqNamePattern.matcher(uv.getName()).find());
        }

        if(preReqs.system != null && !preReqs.system.isEmpty()){
            Pattern reqSystemPattern = Pattern.compile(Pattern.quote(preReqs.system), Pattern.CASE_INSENSITIVE);
            stream = stream.filter(uv -> reqSystemPattern.matcher(uv.getSystemName()).find());
        }

        if(preReqs.domain != null && !preReqs.domain.isEmpty()){
            Pattern reqDomainPattern = Pattern.compile(Pattern.quote(preReqs.domain), Pattern.CASE_INSENSITIVE);
            stream = stream.filter(uv -> reqDomainPattern.matcher(uv.getDomain()).find());
        }
        return stream;
    }

    /**
     * Collects every role clause, not just the first. For example, "role EQ 'edit' or role EQ
     * 'browse'" yields [edit, browse]. Unlike grabGroup, values are not trimmed.
     */
    private static List<String> requestedRoles(String query) {
        Matcher matcher = userRolePattern.matcher(query);
        ArrayList<String> roles = new ArrayList<>();
        while (matcher.find()){
            roles.add(matcher.group(1));
        }
        return roles;
    }

    /**
     * Only the first match counts and its value is trimmed, so "name CONTAINSIGNORECASE '  '"
     * yields an empty string, which callers treat as no criterion; null means the clause is
     * absent.
     */
    private static String grabGroup(String query, Pattern pattern) {
        Matcher matcher = pattern.matcher(query);
        if(matcher.find()){
            return matcher.group(1).trim();
        }
        return null;
    }

    private static String requestedName(String query) {
        return grabGroup(query, namePattern);
    }

    private static String requestedSystem(String query) {
        return grabGroup(query, systemPattern);
    }

    private static String requestedDomain(String query) {
        return grabGroup(query, domainPattern);
    }

    private static String query(UriInfo uriInfo) {
        // Uses only the first value of the parameter and assumes it exists; callers check for its
        // presence first.
        return uriInfo.getQueryParameters().get("query").get(0);
    }

    /**
     * True when the query yields at least one role or a non-empty name, system or domain, which is
     * what lets preReqs(UriInfo) assume the parameter exists.
     */
    private static boolean useCustomFiltering(UriInfo ui){
        // Guards query(), which would otherwise read a missing parameter list.
        if(ui.getQueryParameters().get("query") == null)
            return false;
        String query = query(ui);

        List<String> roles = requestedRoles(query);
        if(roles.size()>0){
            return true;
        }
        String username = requestedName(query);
        if(username != null && !username.isEmpty())
            return true;
        String systemName = requestedSystem(query);
        if(systemName != null && !systemName.isEmpty())
            return true;
        String domainName = requestedDomain(query);
        if(domainName != null && !domainName.isEmpty())
            return true;
        return false;
    }

    /**
     * Holds the parsed criteria. The list constructor is for callers that already have the values
     * and leaves query null; the UriInfo constructor parses them from the request.
     */
    static class PreReqs {
        private final String query;
        private final List<String> roles;
        private final String name;
        private final String system;
        private final String domain;

        public PreReqs(List<String> roles,
                       String name,
                       String system,
                       String domain){
            this.query = null;
            this.roles = roles;
            this.name = name;
            this.system = system;
            this.domain = domain;
        }

        /**
         * Requires the "query" parameter to be present, which preReqs(UriInfo) ensures by calling
         * useCustomFiltering first.
         */
        public PreReqs(UriInfo uriInfo) {
            this.query = query(uriInfo);
            this.roles = requestedRoles(query);
            this.name = requestedName(query);
            this.system = requestedSystem(query);
            this.domain = requestedDomain(query);
        }
    }


}
