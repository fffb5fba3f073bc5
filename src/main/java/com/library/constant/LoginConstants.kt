/*
 * Holds a user id in a static lateinit field, which throws on read until an instance is created
 * and resets it.
 */
package com.library.constant

class LoginConstants {
    init {
        userId = ""
    }

    companion object{
        lateinit var userId: String
    }
}
