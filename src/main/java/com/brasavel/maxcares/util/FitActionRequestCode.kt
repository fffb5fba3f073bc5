/*
 * Enumerates five named request codes; no data is attached, only names and ordinal order.
 */
package com.brasavel.maxcares.util

enum class FitActionRequestCode {
    INSERT_AND_READ_DATA,
    DAY_STEP_COUNT,
    DAY_DISTANCE_COUNT,
    DAY_CALORIE_COUNT,
    DAY_HEART_RATE
}
