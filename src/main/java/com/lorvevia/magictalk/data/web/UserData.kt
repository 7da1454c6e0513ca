/*
 * Holds a user ID, an access token and a logged-in flag, set independently.
 */
package com.lorvevia.magictalk.data.web

data class UserData(
    var userID: String?,
    var accessToken: String?,
    var isUserLogined: Boolean
)
