/*
 * Mutable holder for a single dashboard name, empty by default.
 */
package com.brasavel.maxcares.activity.entity

class DashboardInfo {
    var dashboardName=""
}
