/*
 * Holds a member's header image string and name, both empty by default.
 */
package com.brasavel.maxcares.activity.entity

class WeightMember {
    var headerImg = ""
    var name = ""
}
