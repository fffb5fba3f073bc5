/*
 * Holds an amount paired with a sort value; both are required.
 */
package com.brasavel.maxcares.activity.entity

data class SportModelDetail(var amount: Int, var sort: Int) {}
