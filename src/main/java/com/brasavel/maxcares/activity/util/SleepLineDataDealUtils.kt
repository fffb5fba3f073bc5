/*
 * Turns a sleep line string, one character per time step, into a time-ordered list of stage labels
 * and a matching list of stage durations in minutes. setData drives it. getSleepTypeList collects
 * each stage's runs through getSleepTypeMap. All run boundaries are then merged and sorted into
 * start/end pairs. Each pair's start is looked up again to find its stage label, and
 * getSleepMinutes turns each pair into minutes. The isSleepPrecision flag changes both the
 * character-to-stage mapping and the minutes per character: 1 in precision mode, 5 otherwise.
 */
package com.brasavel.maxcares.activity.util

import android.content.Context
import com.brasavel.maxcares.R
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.ListUtil

/**
 *@description 睡眠路线数据处理的工具类
 */
class SleepLineDataDealUtils(private var context: Context){
    private var macAddress:String=""
    private var deviceName:String=""
    private var databaseUtils:DataBaseUtils = DataBaseUtils.getInstance()
    /**
     * Stage labels, one per run in time order. Index i matches sleepMinutes[i], because both come
     * from the same sorted start/end pairs and every stage code produced has a label.
     */
    val sleepTypeList:MutableList<String> = mutableListOf()
    val sleepTimeList:MutableList<String> = mutableListOf()
    val sleepMinutes:MutableList<Int> = mutableListOf()
    /**
     * Clears all three lists before refilling them, so each call replaces the previous result
     * instead of appending to it.
     */
    fun setData(sleepLine:String,isSleepPrecision: Boolean){
        sleepTypeList.clear()
        sleepTimeList.clear()
        sleepMinutes.clear()
        val sortList = getSleepSortList(sleepLine,isSleepPrecision)
        sleepTypeList.addAll(sortList)
        val sleepMinutesList = getSleepMinutes(sleepLine,isSleepPrecision)
        sleepMinutes.addAll(sleepMinutesList)

    }

    /**
     * 将睡眠的分钟转化成时间
     * @param timeStart 睡眠的开始时间
     * @param timeEnd 睡眠的结束时间
     */
    private fun minuteToTime(timeStart: Int, timeEnd: Int): String? {
        // Adds the two values and formats the total as hh:mm, e.g. 60 + 15 = 75 gives "01:15".
        // Hours are not wrapped, so 1500 gives "25:00".
        val time = timeStart + timeEnd
        return addZero(time / 60) + ":" + addZero(time % 60)
    }
    private fun addZero(t: Int): String? {
        return if (t < 10) {
            "0" + t
        } else t.toString() + ""
    }

    /**
     * Strips at most one leading '0' before parsing, e.g. "05" gives 5 and "00" gives 0.
     */
    private fun deleteZero(str: String): Int {
        return if (str[0] == '0') {
            str.substring(1, str.length).toInt()
        } else {
            str.toInt()
        }
    }
    /**
     * 获取每段睡眠的时间 分钟
     * @param sleepLine 睡眠路线
     */
    private fun getSleepMinutes(sleepLine:String,isSleepPrecision: Boolean):MutableList<Int>{
        val sleepTypeList = getSleepTypeList(sleepLine,isSleepPrecision)
        val time : MutableList<Int> = mutableListOf()
        for(map in sleepTypeList){
            val map2 = map
            for((key,value) in map2){
                val sleepType = key
                val timeList = value
                time.addAll(timeList)
            }
        }
        // Runs arrive grouped by stage, not by time. Sorting restores timeline order as start,
        // end, start, end. This works because runs never overlap, and a one-character run adds the
        // same index twice, so its pair stays adjacent.
        val sortedTime = time.toIntArray()
        sortedTime.sort()
        val timeMinutes : MutableList<Int> = mutableListOf()
        for (i in 0 until sortedTime.size/2){
            // E.g. line "0011" has runs [0,1] and [2,3]. In precision mode that gives 2 and 2
            // minutes; otherwise it gives 10 and 10.
            timeMinutes.add(getSleepMinutes(sortedTime[2*i],sortedTime[2*i+1],isSleepPrecision))
        }
        return timeMinutes
    }

    /**
     * 依据睡眠路线得到排序后的睡眠状态
     * @param sleepLine 睡眠路线
     */
    private fun getSleepSortList(sleepLine:String,isSleepPrecision: Boolean):MutableList<String>{
        val sleepTypeList = getSleepTypeList(sleepLine,isSleepPrecision)
        val time : MutableList<Int> = mutableListOf()
        for(map in sleepTypeList){
            val map2 = map
            for((key,value) in map2){
                val sleepType = key
                val timeList = value
                time.addAll(timeList)
            }
        }
        val sortedTime = time.toIntArray()
        sortedTime.sort()//排好序的睡眠时间，[开始-结束-开始-结束。。。]
        val sleepSortList : MutableList<String> = mutableListOf()
        // Only each pair's start is looked up. It belongs to exactly one stage's list, since each
        // index holds one character.
        for (i in 0 until sortedTime.size/2){
            if(isSleepPrecision){
                // Precision codes are 0 deep, 1 light, 2 REM and 4 awake, which covers every key
                // getSleepTypeList produces in this mode.
                when(getSleepType(sortedTime[2*i],sleepLine,isSleepPrecision)){
                    0 -> {
                        sleepSortList.add(getResourcesString(R.string.data_DeepSleep))
                    }
                    1 -> {
                        sleepSortList.add(getResourcesString(R.string.data_lightSleep))
                    }
                    2 -> {
                        sleepSortList.add(getResourcesString(R.string.data_rem))
                    }
                    4 -> {
                        sleepSortList.add(getResourcesString(R.string.data_wakeUp))
                    }
                }
            }else{
                // In normal mode the same numeric codes mean something else: 0 light, 1 deep, 2
                // awake.
                when(getSleepType(sortedTime[2*i],sleepLine,isSleepPrecision)){
                    0 -> {
                        sleepSortList.add(getResourcesString(R.string.data_lightSleep))
                    }
                    1 -> {
                        sleepSortList.add(getResourcesString(R.string.data_DeepSleep))
                    }
                    2 -> {
                        sleepSortList.add(getResourcesString(R.string.data_wakeUp))
                    }
                }
            }
        }
        return sleepSortList
    }

    /**
     * 设置的睡眠的类型
     * 0:深睡，1：浅睡，2：REM，3：其他，4：醒来
     * @param x x轴的位置
     * @param sleepLine 睡眠路线
     */
    private fun getSleepType(x:Int,sleepLine:String,isSleepPrecision: Boolean):Int{
        //首先找到x属于哪一段睡眠之间，然后得到睡眠类型
        val sleepTypeList = getSleepTypeList(sleepLine,isSleepPrecision)
        // Re-parses the whole line on every call, so getSleepSortList rescans it once per run.
        for(map in sleepTypeList){
            val map2 = map
            for((key,value) in map2){
                val sleepTypeEx = key
                if(value.contains(x)){
                    return sleepTypeEx
                }
            }
        }
        // Reached only when x is not a run boundary; 0 is returned as the default code.
        return 0
    }

    /**
     * 获取所有的睡眠信息集合  两两一组表示一段睡眠各个段睡眠集合
     */
    private fun getSleepTypeList(sleepLine: String,isSleepPrecision: Boolean): MutableList<Map<Int, MutableList<Int>>> {
        val sleepTypeListResult : MutableList<Map<Int, MutableList<Int>>> = mutableListOf()
        // 0:深睡，1：浅睡，2：REM，3：其他，4：醒来
        if(isSleepPrecision){//精确睡眠算法下的睡眠路线
            // The order in which stages are added does not matter to callers, which sort all
            // indices afterwards. Stages absent from the line are left out rather than added as
            // empty maps.
            for (i in 1..4) {
                when (i) {
                    1 -> {
                        val mapDeep = getSleepTypeMap(sleepLine, '0', 0)
                        if (mapDeep.isNotEmpty()) sleepTypeListResult.add(mapDeep)
                    }
                    2 -> {
                        val mapLight = getSleepTypeMap(sleepLine, '1', 1)
                        if (mapLight.isNotEmpty()) sleepTypeListResult.add(mapLight)
                    }
                    3 -> {
                        val mapAwake = getSleepTypeMap(sleepLine, '4', 4)
                        if (mapAwake.isNotEmpty()) sleepTypeListResult.add(mapAwake)
                    }
                    4 -> {
                        val mapRem = getSleepTypeMap(sleepLine, '2', 2)
                        if (mapRem.isNotEmpty()) sleepTypeListResult.add(mapRem)
                    }
                }
            }
        }else{//普通睡眠算法下的睡眠路线
            // Normal mode reads only '0', '1' and '2', so any other character in the line is
            // ignored.
            for (i in 1..3) {
                when (i) {
                    1 -> {
                        val mapLight = getSleepTypeMap(sleepLine, '1', 1)
                        if (mapLight.isNotEmpty()) sleepTypeListResult.add(mapLight)
                    }
                    2 -> {
                        val mapDeep = getSleepTypeMap(sleepLine, '0', 0)
                        if (mapDeep.isNotEmpty()) sleepTypeListResult.add(mapDeep)
                    }
                    3 -> {
                        val mapAwake = getSleepTypeMap(sleepLine, '2', 2)
                        if (mapAwake.isNotEmpty()) sleepTypeListResult.add(mapAwake)
                    }
                }
            }
        }
        return sleepTypeListResult
    }

    /**
     * 找出睡眠路线中指定字符的每一段睡眠的开始和结束位置
     * @param sleepLine 睡眠路线
     * @param sleepChar 睡眠类型对应的字符
     * @param sleepType 睡眠类型
     */
    private fun getSleepTypeMap(sleepLine:String,sleepChar: Char,sleepType:Int):MutableMap<Int,MutableList<Int>>{
        val mapResult = mutableMapOf<Int,MutableList<Int>>()
        var listResult = mutableListOf<Int>()
        var isFlagSame = false//判断是否为同一段睡眠
        for (i in sleepLine.indices) {
            if(sleepLine[i] == sleepChar){//找到开头
                if(!isFlagSame){
                    listResult.add(i)
                    isFlagSame = true
                }
                // A run ending on the last character has no later mismatch to close it, so its end
                // is added here. For a one-character final run, start and end are the same index.
                if(i == sleepLine.length-1 && isFlagSame){
                    listResult.add(i)
                }
            } else {//找到结尾
                if(isFlagSame){
                    // The previous character was the run's last, e.g. "1100" with '1' yields
                    // [0,1].
                    listResult.add(i-1)
                    isFlagSame = false
                }
            }
        }
        // 这里为了减少后续的计算时间，直接只在这里添加list不为空的
        if(ListUtil.isNoEmpty(listResult)){
            // One key per map, holding all runs of that stage as flat start/end pairs.
            mapResult[sleepType] = listResult
        }
        return mapResult
    }

    /**
     * 从资源文件中返回字符串
     * @param res 资源id
     */
    private fun getResourcesString(res:Int):String{
        return context.resources.getString(res)
    }

    /**
     * 从睡眠两点得到睡眠时间
     * @param startIndex 开始
     * @param endIndex 结束
     */
    private fun getSleepMinutes(startIndex:Int,endIndex:Int,isSleepPrecision: Boolean):Int{
        // Precision mode counts one minute per character, otherwise five: indices 3..6 give 4 or
        // 20 minutes.
        return if(isSleepPrecision) endIndex+1-startIndex else (endIndex + 1 - startIndex) * 5
    }
}
