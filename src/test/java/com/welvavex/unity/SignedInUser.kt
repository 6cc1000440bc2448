package com.welvavex.unity

import com.welvavex.common.db.DatabaseHelper
import com.welvavex.common.model.global.DeviceUsers

/**
 * Test fixture: a signed-in user's databases, as the program keeps them after a sign-in (the
 * device user row in global.db, the user's database folder, and the helpers State.clearCaches
 * opens). The sign-in flow itself is LoginActivity's job; these tests start after it.
 */
object SignedInUser {
    fun signIn(organisation: String = "demo", user: String = "alice") {
        DeviceUsers.insertNewUser(organisation, user)
        DatabaseHelper.setDirectory(DeviceUsers(organisation, user).directoryName)
        State.getSession().clearCaches()
    }

    fun signOut() = DatabaseHelper.resetDirectory()
}
