package com.brasavel.maxcares.activity.entity

/**
 * 睡眠曲线
 */
class SleepLineInfo{
    /**
     * Timestamps are Long here, while SleepDetail keeps start and end times as strings.
     */
    var startTime = 0L//睡眠开始时间戳
    var endTime = 0L//睡眠结束时间戳
    var sleepLine = ""//睡眠数据线
    var wakeupCount = 0//睡醒次数
    var totalTime = 0//睡眠时长
    var sleepQulity = 0//睡眠质量
    var date = ""//日期
    var isSleepPrecision = false
}
