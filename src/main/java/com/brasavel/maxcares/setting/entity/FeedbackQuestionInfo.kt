/*
 * Describes a selectable question by numeric id and title; all arguments required.
 */
package com.brasavel.maxcares.setting.entity

data class FeedbackQuestionInfo(
    var isCheck: Boolean,
    var id: Int,
    var title: String
)
