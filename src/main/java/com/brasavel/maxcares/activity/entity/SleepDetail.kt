package com.brasavel.maxcares.activity.entity

/**
 * 睡眠详情
 */
class SleepDetail {
    var deepTime = 0//深睡时长
    var lightTime = 0//浅睡时长
    var wakeupTime = 0//清醒时长
    var remTime = 0//REM睡眠时长
    var totalTime = 0//总睡眠时长
    var wakeupCount = 0//清醒次数
    var sleepType = 0
    var line = ""//睡眠数据线
    var startTime = ""//睡眠开始上传时间
    var endTime = ""//睡眠结束上传时间
    var date = ""//日期
    /**
     * Defaults to 3 rather than 0, unlike every other numeric field here.
     */
    var level = 3//睡眠质量
}
