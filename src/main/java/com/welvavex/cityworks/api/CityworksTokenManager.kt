package com.welvavex.cityworks.api

/**
 * One shared holder of credentials and token; set the credentials before getToken can log in.
 */
object CityworksTokenManager {

    private var token: String? = null
    private var username: String = ""
    private var clientId: String = ""
    private var password: String = ""
    /**
     * Clear the value of token
     */
    fun clearToken() {
        if (token != null) {
            token = null
        }
    }

    fun getUsername(): String {
        return username
    }

    /**
     * Get a valid token.
     * If token is not set, get a new one from the api service.
     */
    suspend fun getToken(baseUrl: String): String? {

        // A cached token is returned without a login; with no username set, no login is tried and
        // null may be returned.
        if (token != null || username.isEmpty()) {
            return token
        }
        val service = CityworksAPIService(baseUrl)
        val answer = service.login(clientId, username, password)
        // After a failed login the token stays null, so the next call logs in again.
        if (answer.isSuccess) {
            token = answer.value
        }
        return token
    }

    /**
     * Set the username used to login.
     *
     * @param username the username
     */
    fun setUsername(username: String) {
        this.username = username
    }

    /**
     * Set the password used to login.
     *
     * @param password the password
     */
    fun setPassword(password: String) {
        this.password = password
    }

    /**
     * Set the client id.
     *
     * @param clientId the clientId
     */
    fun setClientId(clientId: String) {
        this.clientId = clientId
    }

    /**
     * Set the token externally.
     *
     * @param token the token
     */
    fun setToken(token: String?) {
        this.token = token
    }

}
