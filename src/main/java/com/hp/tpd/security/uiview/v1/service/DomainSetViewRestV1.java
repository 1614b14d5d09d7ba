/*
 * Exposes domain sets through the generic object-set view service. It supplies the
 * DomainSetViewLogic matching the request's API version and passes view objects through unchanged.
 * It also provides the plugin and service names used to build links.
 */
package com.hp.tpd.security.uiview.v1.service;

import com.hp.tpd.objectset.uiview.v1.base.ObjectSetViewRestV1;
import com.hp.tpd.objectset.uiview.v1.model.ObjectSetViewV1;
import com.hp.tpd.security.uiview.logic.interfaces.DomainSetViewLogic;
import com.hp.tpd.security.web.v1.model.domain.DomainV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.web.annotations.RegisterService;

import javax.ws.rs.Path;

@Path("/domainsetviewservice")
@RegisterService("domainsetviewservice")
public class DomainSetViewRestV1 extends ObjectSetViewRestV1<ObjectSetViewV1,DomainV1> {

	public DomainSetViewRestV1() throws LogicModuleNotFoundException {
		super("", null, ObjectSetViewV1.class);
	}
	
	@Override
	protected DomainSetViewLogic getLogicModule(String APIVersion) throws BaseException {
		return ServerResource.getLogicModule(APIVersion, DomainSetViewLogic.class);
	}

	/**
	 * Returns its argument, since the view type here is the generic ObjectSetViewV1 itself.
	 */
	protected ObjectSetViewV1 newWrapper(ObjectSetViewV1 objectSet) {
		return objectSet;
	}

	protected Class<?> getSelfRefClass() {
		return this.getClass();
	}

	protected String getLinkPluginName() {
		return "security";
	}

	protected String getLinkServiceName() {
		// Must match the @Path and @RegisterService values for links to resolve.
		return "domainsetviewservice"; 
	}

}
