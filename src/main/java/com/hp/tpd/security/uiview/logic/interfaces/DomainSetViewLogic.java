package com.hp.tpd.security.uiview.logic.interfaces;

import com.hp.tpd.objectset.uiview.logic.interfaces.ObjectSetViewLogic;
import com.hp.tpd.objectset.uiview.v1.model.ObjectSetViewV1;

/**
 * Domain sets of the systems that the session sees.
 */
public interface DomainSetViewLogic extends ObjectSetViewLogic<ObjectSetViewV1> {
}
