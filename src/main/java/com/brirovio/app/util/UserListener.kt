/*
 * Callback interface that receives a UserBase whenever a user updates.
 */
package com.brirovio.app.util

import com.brirovio.dd.data.model.UserBase

interface UserListener {
    fun onUserUpdated(user: UserBase)
}
