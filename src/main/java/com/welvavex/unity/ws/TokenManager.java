/*
 * Keeps one process-wide holder of the current server token and obtains a new one when the held
 * token is absent, expired or bound to another subtenant. requestToken picks one of four paths
 * from the credentials and session: an SSO access-token exchange, an exchange for the two named
 * login types, a subtenant extension using a support token, or a username/password POST. Every
 * path that succeeds stamps the token with setOffset and syncs the roles from its payload into the
 * UserRole table. A change in those roles raises the flag that ApplicationVersionsTask reads. The
 * static tokenRejected flag, raised on interactive 401s, blocks further password posts while it
 * stays set.
 */
package com.welvavex.unity.ws;

import android.util.Log;

import com.welvavex.cityworks.api.CityworksTokenManager;
import com.welvavex.common.Platform;
import com.welvavex.common.model.global.DeviceUsers;
import com.welvavex.common.model.global.Organisation;
import com.welvavex.common.model.global.OrganisationSsoConfig;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.AuthSession;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.AuthExceptionHandler;
import com.welvavex.unity.data.Authentication;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.data.OrganisationManager;
import com.welvavex.unity.data.Token;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.model.userrole.UserRole;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.util.CollectionTextUtils;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.ws.ExcludingCookieManager;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceRequest;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

import text.StringUtils2;

import java.io.IOException;
import java.net.CookieHandler;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.InterceptingClientHttpRequestFactory;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

public class TokenManager {

	/**
	 * Created lazily by getInstance.
	 */
	private static TokenManager instance;
	
	/**
	 * Raised by a 401 in an interactive sync on the subtenant and password paths. While true, the
	 * password path makes no request. Within this code it is cleared only when getInstance first
	 * builds the instance.
	 */
	public static AtomicBoolean tokenRejected = new AtomicBoolean();

	private TokenManager() {
		
	}

	/**
	 * Resets tokenRejected only on the call that creates the instance; later calls return the same
	 * object and leave the flag as it is.
	 */
	public static TokenManager getInstance() {
		if (instance == null) {
			tokenRejected.set(false);
			instance = new TokenManager();
		}
		return instance;
	}
	
	
	
	/**
	 * Compares the current session user's stored roles with the token's roles. If the stored list
	 * is non-empty and the two sets differ, it flags a role change; for example, stored {A,B}
	 * against token {B,C} gives {A,C} and raises the flag, while an empty stored list never does.
	 * It then replaces every row for the payload's user name with one row per non-empty token
	 * role. The supervisor flag is true only if "ROLE_SUPERVISOR" appears. It returns null so that
	 * it can serve as the body of runInTransaction.
	 */
	private static Object syncUserRoles(List roles, Token.Payload payload) throws Exception {
		String currentUsername = null;
		final UserData userData = FormDefinitionStore.usersById.get(State.getSession().getCurrentUserId());
		if (userData != null) {
			currentUsername = userData.getUsername();

			final List<String> userRoleFromDb = UserRole.getUserRoleInternalNames(String.valueOf(currentUsername));
			if (!userRoleFromDb.isEmpty()) {
				final CollectionTextUtils collectionTextUtils = new CollectionTextUtils();
				final Set<String> differenceOfCollections = collectionTextUtils.symmetricDifference(userRoleFromDb, roles);
				if (!differenceOfCollections.isEmpty()) {
					AppLog.logInfo("User Roles in Token and DB does not match. The difference is " + differenceOfCollections.toString());
					SettingsStore.getOverrideStore().putBoolean(State.UserSpecificPrefs.pk_user_role_changed.name(), true);
				}
			}
		}

		// Rows are deleted before the inserts, so roles dropped from the token are removed too.
		UserRole.TABLE.deleteRows(false, "user_name = ?", new String[] {payload.getUserName()});

		boolean isSupervisor = false;
		for (Object role : roles) {
			// A role that is not a String throws ClassCastException, which leaves the transaction
			// and is logged by updateLoggedInUserRoles.
			String roleStr = (String) role;
			if (!StringUtils2.isEmpty(roleStr)) {
				UserRole userRole = new UserRole(payload.getUserName(), UserRole.getActualRoleFromRoleText(roleStr), null);
				UserRole.TABLE.insertSafe(false, userRole);
				if (roleStr.equals("ROLE_SUPERVISOR")) {
					isSupervisor = true;
				}
			}
		}
		UserData.updateSupervisorRole(payload.getUserName(), isSupervisor);
		return null;
	}
	
	
	
	private void logTokenDetails(Token tokenObj) {
		try {
			Token.Payload p = Token.getPayload(tokenObj.getToken());
			if(p != null) {
				// exp is in seconds, while Date takes milliseconds.
				Date expTime = new Date(p.getExp() * 1000L);
				AppLog.logError("Token: "+tokenObj.getExpires()+" expires: "+expTime);
			}	
		}
		catch (Exception e) {
			// A null token or an unreadable payload also ends here, so logging never breaks token
			// handling.
			AppLog.logFatal("Failed to print token details for logging");
		}
	}
	
	
	/**
	 * Shows a dialog that cannot be cancelled and requires masked text input. The tag lets the
	 * dialog's result handler recognise it.
	 */
	private void promptForPassword(Credentials credentials) {

		AppUiHelper.getInstance().showDialog(new DialogArgs<>(Platform.getInstance().getStringById(StringResources.PASSWORD_PROMPT_TITLE),
				Platform.getInstance().getFormattedStringById(StringResources.PASSWORD_PROMPT_MESSAGE, credentials.getUsername())).setError(false)
				.setOkButtonText(Platform.getInstance().getStringById(StringResources.PASSWORD_PROMPT_POSITIVE))
				.setMiddleButtonText(Platform.getInstance().getStringById(StringResources.PASSWORD_PROMPT_NEUTRAL)).setTag("TAG_PROMPT_FOR_UPDATED_PASSWORD")
				.setCancelable(false).setHasTextInput(true).setTextInputSecure(true).setFinishOnDismiss(false).setTextInputOptional(false)
				.setShouldShowHeaderIcon(false).setDefaultButtonAction(DialogArgs.ButtonAction.POSITIVE));
	}

    /**
     * Read and written under this object's monitor by the synchronized methods; getTokenObject and
     * setToken access it without the lock.
     */
    private Token token = null;

    /**
     * Synchronized, like the other token accessors.
     */
    public synchronized void clearToken() {
    	if (token != null) {
        	token = null;
        }
    }
	public synchronized String getTokenString() {
		
		return (token != null) ? token.getToken() : null;
		
	}

	/**
	 * Returns the fresh token when requestToken yields one. Otherwise, and only for non-null
	 * credentials, it falls back to any held token. For example, credentials without a tenant make
	 * requestToken return null without touching the field, so the held token string is returned.
	 */
	public synchronized String getAuthToken(Credentials credentials) throws WebServiceException {
		
		Long subTenant = (credentials != null) ? credentials.getSubTenant() : null;

        if(subTenant != null) AppLog.logInfo("SUBTENANT: getToken getTokenObject: " + subTenant);

		Token t = requestToken(credentials);
		
		if (t != null) {
			return t.getToken();
		}
		else if(credentials != null && getTokenString() != null) {
			return getTokenString(); 
		}
		return null;
	}
	
	public Token getTokenObject() {
		
		return this.token;
	}
	
	public synchronized Token requestToken(final Credentials credentials) throws WebServiceException {

        if(credentials == null || credentials.getUsername() == null || credentials.getTenant() == null) {
            AppLog.logDebug("TOKEN: Credentials, username or tenant null");
            return null;
        }

		// determine if we currently hold a token
		if (token == null || token.isExpired(new Date()) || !(Objects.equals( token.getSubTenant(),credentials.getSubTenant())) ) {
		    AppLog.logInfo("TOKEN: null, expired or different subTenant, requesting new token: " + credentials);
			// Cleared before any path runs, so a path that fails or does nothing leaves no token
			// held and the method returns null.
			token = null;
			
			// initialize rest template
			RestTemplate tokenService = WebServiceRequest.createJsonTemplate(10 * 1000 /* 10 sec */, 120 * 1000 /* 120 sec */);

			if(credentials.isSsoEnabled()) {
				final String accessToken = AuthSession.getInstance().getAccessToken(credentials);
				
				if(AppLog.isLoggable(Log.DEBUG)) {
					AppLog.logDebug("Attempting to exchange Azure AD token");
				}
				
				if(accessToken == null) {
					AppLog.logError("Azure AD tokens is null while trying to exchange for Unity token!");
					
					return null;
				}
				
				SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
				requestFactory.setConnectTimeout(10 * 1000 /* 10 sec */);
				requestFactory.setReadTimeout(120 * 1000 /* 120 sec */);
				
				/* add accesstoken as header and use that to exchange for unity-specific token */
				ClientHttpRequestInterceptor interceptor = new ClientHttpRequestInterceptor() {
					
					@Override
					public ClientHttpResponse intercept(HttpRequest param_request, byte[] param_body, ClientHttpRequestExecution param_execution)
							throws IOException {
						param_request.getHeaders().add("Authorization", "Bearer " + accessToken);
						String clientVersion = State.getSession().getDevClientProtocolVersion();
						if(clientVersion != null) {
							param_request.getHeaders().add("WelvavexConnect-Client-Platform", "Android");
							param_request.getHeaders().add("WelvavexConnect-Client-Version", clientVersion);
							param_request.getHeaders().add("WelvavexUnity-Client-Platform", "Android");
							param_request.getHeaders().add("WelvavexUnity-Client-Version", clientVersion);
						}
						return param_execution.execute(param_request, param_body);
					}
				};
				
				// Replaces the factory that createJsonTemplate installed, so the timeouts set just
				// above govern this exchange.
				tokenService.setRequestFactory(new InterceptingClientHttpRequestFactory(requestFactory, Collections.singletonList(interceptor)));
				
				String url = State.getSession().getSsoTokenExchangeUrl();				
				
				try {
                    token = tokenService.getForObject(url, Token.class, 3L);
                    token.setOffset(new Date());
                    updateLoggedInUserRoles(token.getToken());
				} catch(HttpClientErrorException hcex) {
					AppLog.logErrorWithException("TOKEN: Requesting Azure token exchange failed: " + hcex.getMessage(), hcex);

					if(CookieHandler.getDefault() instanceof ExcludingCookieManager) {
						AppLog.logInfo("Cookies: " + ((ExcludingCookieManager)CookieHandler.getDefault()).describeCookies());
					}

					String errorMessage = hcex.getResponseBodyAsString();

					// The status code and error body are handed to throwForResponseCode; the field
					// stays null.
					WebServiceRequest.throwForResponseCode(hcex.getStatusCode().value(), errorMessage, "Exchange Azure AD Token");                        
				}	
			} else if(
                "Arcgis Online".equals(State.getSession().getLoginType()) ||
                        "Arcgis Enterprise".equals(State.getSession().getLoginType())

            ) {

                // Offline, this branch does nothing, so the method ends with a null token.
                if (BaseNetworkUtils.getInstance().isOnline()) {
                // The value from getAuthErrorMessage serves as the bearer access token here and is
                // also passed to CityworksTokenManager.setUsername.
                final String unityAccessToken = AuthExceptionHandler.getInstance().getAuthErrorMessage();

                      CityworksTokenManager.INSTANCE.setUsername(unityAccessToken);

                //request Unity Support Token from Unity
                if(AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("Attempting to exchange ArcGIS Online token");
                }

                // Only an interactive sync stops on an empty token; a non-interactive one goes on
                // and sends the request with an empty bearer.
                if(StringUtils2.isEmpty(unityAccessToken)) {
                    if(SyncService.interactive) {
                        AuthExceptionHandler.getInstance().showAuthExceptionDialog();
                        AppLog.logError("ArcGIS Online tokens is null while trying to exchange for Unity token!");
                        return null;
                    }
                }

                final Organisation currentOrg = OrganisationManager.instance.getCurrentOrganisation();
                OrganisationSsoConfig config = FormDefinitionStore.getSsoConfig(
                        DeviceUsers.Companion.getSsoProviderNameForOrg(currentOrg.getDescription()),
                        currentOrg);

                // Without an SSO configuration for the organisation, the idp id falls back to 1.
                long idpId = (config == null) ? 1 : config.getIdpId();

                // %26 is a URL-encoded '&', so tenant, idp and subtenant all travel inside the one
                // state parameter; for example, tenant t1 with idp 1 gives
                // state=tenant=t1%26idp=1.
                String url = currentOrg.getUrl() + "/login/oauth-callback?platform=3&state=tenant=" + currentOrg.getTenant() + "%26idp=" + idpId;

                if(credentials.getSubTenant() != null) {
                    url = url + "%26subTenant=" + credentials.getSubTenant();
                }

                Request request = new Request.Builder()
                        .get()
                        .addHeader("Authorization", "Bearer " + unityAccessToken)
                        .url(url)
                        .build();

                Response response;
                try {
                    response = new OkHttpClient().newCall(request).execute();

                    if(response.isSuccessful()) {
                        AppLog.logDebug("Successfully exchanged Esri Access Token for Unity Token");

                        // OkHttp's ResponseBody.string() reads the whole body and closes it.
                        String tokenJson = response.body().string();

                        token = JsonMapper.getMapper().readValue(tokenJson, Token.class);
                        token.setOffset(new Date());
                        updateLoggedInUserRoles(token.getToken());

                    } else {
                        response.close();
                        // An interactive 401 shows the re-authentication dialog; every other
                        // failure is logged as fatal. Both return null.
                        if(response.code() == HttpStatus.UNAUTHORIZED.value() && SyncService.interactive) {
                            AppLog.logError("Unauthorized while exchanging ArcGIS token for Unity token - prompting re-authentication");
                            AuthExceptionHandler.getInstance().showAuthExceptionDialog();
                            return null;
                        }
                        AppLog.logFatal("Failed to exchange Esri Access Token for Unity Token");
                        return null;
                    }
                }
                catch (IOException e) {
                    AppLog.logFatal("Failed to exchange Esri Access Token for Unity Token");
                    return null;
                }
                }
            } else if(credentials.getSubTenant() != null && credentials.getSupportToken() != null) {
                //request Unity Subtenant Access Token from Unity
				String url = State.getSession().getServerUrl() + "tokens/extend";
				
				// POSTs a form to tokens/extend with the support token as the bearer to get a
				// token scoped to the subtenant.
				FormBody userReqBody = new FormBody.Builder()
				    .add("f", "json")
					.add("subTenant", String.valueOf(credentials.getSubTenant()))
					.add("platform", "3")
					.build();
				
				Request userReq = new Request.Builder()
					.post(userReqBody)
					.addHeader("Authorization", "Bearer " + credentials.getSupportToken())
					.url(url)
					.build();
				
				Response response;
				try {
					response = new OkHttpClient().newCall(userReq).execute();
					
					if(response.isSuccessful()) {
						AppLog.logDebug("Successfully exchanged Unity Access Token for Unity Subtenant Access Token");
						
						String userResp = response.body().string();
						
						token = JsonMapper.getMapper().readValue(userResp, Token.class);
						token.setOffset(new Date());
						updateLoggedInUserRoles(token.getToken());			
						
						/* store new unity token as the support token in state */
						State.getSession().setSupportToken(token.getToken());		
					} else {
						response.close();
						// An interactive 401 blocks password posts and prompts for a password, but
						// the method still logs and returns null.
						if(response.code() == HttpStatus.UNAUTHORIZED.value() && SyncService.interactive) {
							tokenRejected.set(true);
							
							promptForPassword(credentials);
						}
						
						AppLog.logFatal("Failed to exchange Unity Access Token for Unity Subtenant Access Token");
						
						return null;
					}
				}
				catch (IOException e) {
					AppLog.logFatal("Failed to exchange Unity Access Token for Unity Subtenant Access Token");
					
					return null;
				}
			}else {		
				// request a token from server
				Authentication authentication = new Authentication();
				// A plain username/password login is posted as an Authentication body.
				authentication.setUsername(credentials.getUsername());
				authentication.setPassword(credentials.getPassword());

				authentication.setTenant(credentials.getTenant());
				authentication.setSubTenant(credentials.getSubTenant());
				
				String serverUrl = State.getSession().getServerUrl();
				AppLog.logInfo("Server URL: " + serverUrl);

				try {
					// While tokenRejected is set, no request is sent, so the token stays null and
					// the method returns null.
					if (!tokenRejected.get()) {
					    token = tokenService.postForObject(serverUrl + "tokens?f=json", authentication, Token.class, 3L);
                        token.setOffset(new Date());
						updateLoggedInUserRoles(token.getToken());
                    }
				} catch (HttpStatusCodeException hscex) {
					// An interactive 401 raises tokenRejected, prompts and returns null. Any other
					// status is logged and passed to throwForResponseCode.
					if (SyncService.interactive && hscex.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
						tokenRejected.set(true);
						promptForPassword(credentials);
						return null;
					} else {
						AppLog.logErrorWithException("TOKEN: Requesting new token failed: " + hscex.getMessage(), hscex);

						String errorMessage = hscex.getResponseBodyAsString();

						WebServiceRequest.throwForResponseCode(hscex.getStatusCode().value(), errorMessage, "Fetch Unity Token");
					}
				}
			}
			
			if(token != null)
				AppLog.logInfo("Token expiry date: " + token.getExpires());

			// With debug logging on, a freshly requested token is logged here and again just
			// below.
			if (AppLog.isLoggable(Log.DEBUG)) {
				logTokenDetails(token);
			}
		}
		if (AppLog.isLoggable(Log.DEBUG)) {
			logTokenDetails(token);
		}
		
		// When the credentials name a subtenant but the token carries none, the stored login
		// subtenant preference is set to -1.
		if(credentials.getSubTenant() != null) {
			if(token != null && token.getSubTenant() == null) {
				SettingsStore.getDefaultStore().putLong(State.Prefs.pk_login_subtenant.name(), -1);
			}
		}
					
		return token;
	}

	/**
	 * Reads the subtenant from the held token's payload, not from the token's own getSubTenant
	 * used in requestToken, and returns null when either is missing.
	 */
	public Long getSubTenant() {
		Token token = getTokenObject();
		if(token != null) {
			Token.Payload tokenPayload = token.getPayload();
			if(tokenPayload != null) {
				return tokenPayload.getSubTenant();
			}
		}
		return null;
	}

	public void setToken(Token token) {
		this.token = token;
	}

	/**
	 * Does nothing when the payload is missing or has no roles, so stored roles survive a token
	 * without a role claim. Every failure is logged rather than thrown, so obtaining a token never
	 * fails because of the role sync.
	 */
	public void updateLoggedInUserRoles(String tokenString) {
		try {
			final Token.Payload payload = Token.getPayload(tokenString);
			if (payload != null) {
				final List roles = payload.getRoles();
				if (roles != null && !roles.isEmpty()) {
					UserRole.TABLE.runInTransaction(false, () -> syncUserRoles(roles, payload));
				}
			}
		} catch (Exception e) {
			AppLog.logFatalWithException("TokenManager.updateLoggedInUserRoles failed!", e);
		}
	}
}
