/*
 * Downloads user accounts for the user-table sync. When built with a login name it acts as a
 * first-login task. In that case fetchItems first fetches the subscriptions list, rejects an
 * RM_ESSENTIALS subscription with RM_ESSENTIAL_ERROR, and replaces the stored subscriptions before
 * fetching accounts. Accounts are stored through a UserStoreCallback that carries the login name
 * and password. isTechnicianUser decides the technician flag stored for each user.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.db.JsonListSerializer;
import com.welvavex.unity.json.config.UserJson;
import com.welvavex.unity.model.common.UnitySubscriptions;
import com.welvavex.unity.model.common.UnitySubscriptionsList;
import com.welvavex.unity.model.userrole.Role;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.ui.UiMessage;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceRequest;

import java.util.List;

import org.springframework.web.client.RestTemplate;

public class UserTask extends JsonDataSyncTask<UserJson>
{
    private final boolean publishProgressEvents;
    public  String         loggedInUserName;
    public boolean firstLogin = false;

    /**
     * Background refresh with no login details: firstLogin stays false, so subscriptions are
     * skipped and the callback matches no login user.
     */
    public UserTask(boolean publishProgressEvents) throws TaskCreateException
    {
        this(null, null, publishProgressEvents);
    }

    public UserTask(String loggedInUserName, String loggedInUserPassword, boolean publishProgressEvents)
            throws TaskCreateException
    {
        super("User",
              State.getSession().getTaskStore(),
              State.getSession().lazyTaskPersistence(),
              createStoreCallback(loggedInUserName, loggedInUserPassword));
        this.publishProgressEvents = publishProgressEvents;
        // Only a non-null login name enables the subscription fetch in fetchItems.
        if(loggedInUserName != null)
        {
        	 this.loggedInUserName = loggedInUserName;
             this.firstLogin = true;
        }
       
    }

    private static JsonListSerializer<UserJson> createStoreCallback(String loggedInUserName,
                                                                    String loggedInUserPassword)
    {
       return new UserStoreCallback(loggedInUserName, loggedInUserPassword);
    }
    
    /**
     * An explicit technician flag from the server wins. Otherwise the user is a technician if any
     * role's internal name contains ROLE_FIELD or ROLE_SUPERVISOR, or its description equals
     * Technician ignoring case. A null role list gives false.
     */
    static boolean isTechnicianUser(UserJson user)
    {
    	
    	if(user.isTechnician() != null)
    	{
    		return user.isTechnician();
    	}
    	else
    	{
    		if (user.getRoles() == null)
    		{
    			return false;
    		}
    		for (Role item : user.getRoles())
    		{
    			
    			if (item.getInternalName().contains("ROLE_FIELD") 
    					|| item.getInternalName().contains("ROLE_SUPERVISOR")
    					|| item.getDescription().equalsIgnoreCase("Technician"))
    			{
    				return true;
    			}
    		}
    		return false;
    	}
    }

    private void storeSubscriptions(List<UnitySubscriptions> subscriptions){
    	// All existing subscription rows are deleted before the new list is inserted, so the table
    	// reflects only the latest first-login fetch.
    	UnitySubscriptions.getTABLE().deleteRows(false, "", new String[0]);
    	UnitySubscriptions.getTABLE().insertAll(false, subscriptions);
    	AppLog.logInfo("user subscriptions fetch successful for user " + loggedInUserName);
    }
    @Override
    protected List<UserJson> fetchItems(String baseUrl, Credentials credentials)
            throws WebServiceException, DataValidationException
    {
        RestTemplate template = WebServiceRequest.createAuthenticatedTemplate(credentials,
                                               null,
                                               10000,
                                               120000);
        List<UnitySubscriptions> unitySubscriptions=null;
        // Subscriptions are fetched only on first login. A single RM_ESSENTIALS entry throws
        // before any subscription is stored or any account is fetched.
        if(firstLogin){
        	AppLog.logInfo("Fetching users subscriptions  for user " + loggedInUserName + " from URL: " + baseUrl + "subscriptions");
        	 unitySubscriptions=template.getForObject(baseUrl + "subscriptions", UnitySubscriptionsList.class, new Object[] {});
        	 if(unitySubscriptions!=null){
         		for(UnitySubscriptions subscripiton : unitySubscriptions){
         			if(subscripiton.getInternalName()!=null && subscripiton.getInternalName().equals("RM_ESSENTIALS")){
         				throw new WebServiceException(WebServiceException.ErrorStatus.RM_ESSENTIAL_ERROR,
	                        	  new UiMessage("", Platform.getInstance().getStringById(StringResources.rmEssentialsErrorMessage)),
                   			      Platform.getInstance().getStringById(StringResources.rmEssentialsErrorMessage), null);
         			}
         		}
         	}
        	 storeSubscriptions(unitySubscriptions);
        }
       
       
       
        String userUrl = baseUrl + "useraccounts/";

        AppLog.logInfo("Fetching users from URL: " + userUrl);

        // The account list is fetched with the same authenticated template used for subscriptions.
        return template.getForObject(userUrl, UserJson.UserJsonList.class, 3L);
    }
    
      
    

    @Override
    public String getMessage()
    {
        return Platform.getInstance().getStringById(StringResources.userTaskMessage);
    }

    @Override
    protected boolean shouldPublishProgress()
    {
        // Progress publishing follows the flag given to the constructor.
        return publishProgressEvents;
    }

    @Override
    protected boolean isSticky()
    {
        return true;
    }

}
