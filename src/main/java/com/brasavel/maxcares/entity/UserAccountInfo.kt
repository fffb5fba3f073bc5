/*
 * A serializable holder whose only field is an integer sex, defaulting to zero.
 */
package com.brasavel.maxcares.entity

import java.io.Serializable

class UserAccountInfo : Serializable{

    var sex :Int =0

}
