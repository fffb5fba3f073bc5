/*
 * Holds a member's header URL and name; both default to empty strings.
 */
package com.brasavel.maxcares.activity.entity

data class MemberInfo(var headerUrl: String = "", var name: String = "")
