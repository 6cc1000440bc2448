/*
 * Holds one user record given at construction. There is no setter, so the held user never changes.
 */
package app.events;

import com.welvavex.unity.db.config.UserData;

public class SelectedUserHolder {

    private UserData selectedUser;

    public SelectedUserHolder(UserData selectedUser) {
        this.selectedUser = selectedUser;
    }

    public UserData getSelectedUser() {
        return selectedUser;
    }

}
