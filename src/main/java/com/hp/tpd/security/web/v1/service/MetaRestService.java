/*
 * Publishes the shared meta service under /metaservice, registered as metaservice, adding nothing.
 */
package com.hp.tpd.security.web.v1.service;

import com.hp.tpd.share.web.annotations.RegisterService;

import javax.ws.rs.Path;

@Path("/metaservice")
@RegisterService("metaservice")
public class MetaRestService extends com.hp.tpd.share.metaservice.MetaRestService {

}
