// Stand-in for the console framework's per-request client session data, filled by the session data filter.
package com.hp.tpd.share.resteasy.filters;

public enum ClientSessionDataStore {
    INSTANCE;

    private final ThreadLocal<ClientSessionData> data = ThreadLocal.withInitial(ClientSessionData::new);

    public ClientSessionData getSessionData() {
        return data.get();
    }

    public void setSessionData(ClientSessionData sessionData) {
        data.set(sessionData);
    }

    public void clear() {
        data.remove();
    }

    /** The client's preferences for one request. */
    public static class ClientSessionData {

        private boolean noExtraFields;

        public boolean getNoExtraFields() {
            return noExtraFields;
        }

        public void setNoExtraFields(boolean noExtraFields) {
            this.noExtraFields = noExtraFields;
        }
    }
}
