package com.hp.tpd.security.web;

import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;
import com.hp.tpd.security.logic.tpd.UserSessionsCountValidator;
import com.hp.tpd.security.util.SecurityUtils;
import com.hp.tpd.share.search.SearchIndexDiscovery;
import com.tpd.inform.util.TPDJobScheduler;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * The Rest Application class for the security module.
 * <p>
 * The "REST" ApplicationPath specifies the start of the path that all rest calls will use to identify the services.
 * <p>
 * On construction the application is initialized, its mega menu is registered, search index monitoring is added for
 * users and ldaps, and the user sessions count validator is scheduled.
 */

@ApplicationPath("REST")
public class SecurityRestApp extends Application {
    /**
     * Matches the "REST" application path under the security context root and is handed to the
     * initializer as the base path.
     */
    private static final String BASE_REST_PATH = "/security/REST";

    public SecurityRestApp() {

        // initialize the application system RESTless service
        // generate mega menu information
        SsmcApplicationInitializer ssmcApplicationInitializer = new SsmcApplicationInitializer(
                new SsmcApplicationInitializer.MegaMenuCallback() {

                    // provides the mega menu names and whether they are enabled
                    @Override
                    public Map<String, BiFunction<URI, String, Boolean>> getMegaMenus() {
                        // A fresh map is built on every call, so callers cannot change what later
                        // calls return.
                        Map<String, BiFunction<URI, String, Boolean>> map = new HashMap<>();
                        map.put("security", isDomainsMegaMenuItemEnabled);
                        return map;
                    }

                    // Decides whether the "security" menu entry is enabled by checking the domain
                    // license for the given URI and string.
                    private final BiFunction<URI, String, Boolean> isDomainsMegaMenuItemEnabled = SecurityUtils::hasDomainLicense;
                });
        // The application, menu name, base path and the packages to scan for web and UI view
        // classes are registered here, before index monitoring and scheduling.
        ssmcApplicationInitializer.initialize("security",
                "security", BASE_REST_PATH, "com.hp.tpd.security.web", "com.hp.tpd.security.uiview");

        // Add search index monitoring
        SearchIndexDiscovery.INSTANCE.addActions("users", SearchIndexDiscovery.Action.CREATE);
        // Users and ldaps are both watched for creation so their search indexes are added as they
        // appear.
        SearchIndexDiscovery.INSTANCE.addActions("ldaps", SearchIndexDiscovery.Action.CREATE);

        //add validator to TPDJobScheduler
        TPDJobScheduler.getInstance().schedulePeriodic(UserSessionsCountValidator.getInstance());

    }

}
