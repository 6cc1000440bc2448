package com.welvavex.unity.eula;

import com.welvavex.common.Platform;
import com.welvavex.unity.State;
import com.welvavex.unity.data.Eula;
import com.welvavex.util.android.ws.WebServiceRequest;

import org.greenrobot.eventbus.EventBus;
import org.springframework.web.client.RestClientException;

/**
 * Request submitting a user's EULA acceptance to the server
 */
public class EulaRequest {

    private final String url;

    /**
     * Request to submit a user's acceptance of a particular EULA for the current login session
     * 
     * @param hostUrl
     *            string literal configured to contain the host name of the current server for the session
     * @param urlName
     *            final string portion of the URL specifying the remote resource for the EULA
     */
    public EulaRequest(String hostUrl, String urlName) {
        // No separator is added, so hostUrl must end with "/"; "host/" plus "useraccounts/eula"
        // gives "host/useraccounts/eula". A null hostUrl throws.
        url = hostUrl.concat(urlName);
    }

    /**
     * Create a default EULA request based off of the current session
     * 
     * @return the EulaRequest for the logged in user (not yet executed)
     */
    public static EulaRequest forCurrentUser() {
        String hostname = State.getSession().getServerUrl();
        return new EulaRequest(hostname, "useraccounts/eula");
    }

    /**
     * Submit this request immediately, with the result forwarded back as a {@link EulaResponseEvent}
     */
    public void submit() {
        // Runs off the calling thread. The outcome arrives only as a posted EulaResponseEvent, so
        // subscribers should register before calling.
        Platform.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    WebServiceRequest.createDefaultTemplate().put(url, Eula.EulaList.class);
                    EventBus.getDefault().post(new EulaResponseEvent(ResponseEvent.ResponseStatus.SUCCESS));
                } catch (RestClientException e) {
                    EventBus.getDefault().post(new EulaResponseEvent(ResponseEvent.ResponseStatus.FAILURE));
                }
            }
        });
    }
}
