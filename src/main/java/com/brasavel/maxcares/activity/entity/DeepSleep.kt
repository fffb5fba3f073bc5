/*
 * Declares an empty class with no fields or behaviour.
 */
package com.brasavel.maxcares.activity.entity

class DeepSleep
