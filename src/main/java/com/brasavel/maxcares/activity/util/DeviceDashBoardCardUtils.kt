/*
 * Builds fixed lists of dashboard cards: a three-card default, an eleven-card placeholder set and
 * a six-card set with sample scale values. Each builder creates new DashboardCardInfo objects on
 * every call and adds them in display order. Duration cards such as sleep and sport carry hour and
 * mins. Measurement cards carry bodyIndex with a unit, and the scale set carries a preformatted
 * cardVal with a timestamp. Titles and most statuses are looked up through getResourcesString at
 * call time, which goes through ContextHolder.getContext().
 */
package com.brasavel.maxcares.activity.util

import android.content.Context
import android.content.res.Resources
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.DashboardCardInfo
import com.valrono.commonlib.util.ContextHolder

/**
 * Holds no state. Every builder allocates fresh cards and lists, so nothing is shared between
 * calls or callers.
 */
object DeviceDashBoardCardUtils {

    /**
     * Three cards, each showing "--" in place of values. isNew is not set here and keeps the class
     * default, unlike the other builders, which set it to false.
     */
    fun getSW7DefaultDeviceDashBoard(): List<DashboardCardInfo> {
        val result = ArrayList<DashboardCardInfo>()

        val dashboardCardInfo = DashboardCardInfo()
        dashboardCardInfo.cardType = getResourcesString(R.string.cardTitle_sleep)
        dashboardCardInfo.resImg = R.mipmap.dashboard_sleep
        // Sleep is a duration card: it fills hour and mins and leaves bodyIndex unset.
        dashboardCardInfo.hour = "--"
        dashboardCardInfo.mins = "--"
        dashboardCardInfo.status = getResourcesString(R.string.cardDesc_goal)

        val dashboardCardInfo1 = DashboardCardInfo()
        dashboardCardInfo1.cardType = getResourcesString(R.string.cardTitle_hr)
        dashboardCardInfo1.resImg = R.mipmap.dashboard_heart_rate
        // The hr card is a value card: bodyIndex plus a unit string, with hour and mins left
        // unset.
        dashboardCardInfo1.bodyIndex = "--"
        dashboardCardInfo1.bodyIndexUnit = getResourcesString(R.string.bpm)
        dashboardCardInfo1.status = getResourcesString(R.string.cardDesc_standard)

        val dashboardCardInfo2 = DashboardCardInfo()
        dashboardCardInfo2.cardType = getResourcesString(R.string.cardTitle_sport)
        dashboardCardInfo2.resImg = R.mipmap.dashboard_sport
        dashboardCardInfo2.hour = "--"
        dashboardCardInfo2.mins = "--"
        dashboardCardInfo2.status = getResourcesString(R.string.cardDesc_goal)
        // The add order is the display order: sleep, hr, sport.
        result.add(dashboardCardInfo)
        result.add(dashboardCardInfo1)
        result.add(dashboardCardInfo2)
        return result
    }

    /**
     * Eleven cards in a fixed order, sleep first and history track last, all with "--"
     * placeholders and isNew false. Callers get a new list on each call and may change it without
     * affecting later calls.
     */
    fun getEmptyDeviceDashBoard(): List<DashboardCardInfo> {
        val result = ArrayList<DashboardCardInfo>()

        val dashboardCardInfo = DashboardCardInfo()
        dashboardCardInfo.cardType = getResourcesString(R.string.cardTitle_sleep)
        dashboardCardInfo.hour = "--"
        dashboardCardInfo.mins = "--"
        dashboardCardInfo.isNew = false
        dashboardCardInfo.resImg = R.mipmap.dashboard_sleep
        // " 8h" is appended after the lookup, so the number stays as written while the goal word
        // follows the resource.
        dashboardCardInfo.status = getResourcesString(R.string.cardDesc_goal) + " 8h"
        result.add(dashboardCardInfo)

        val dashboardCardInfo1 = DashboardCardInfo()
        dashboardCardInfo1.cardType = getResourcesString(R.string.cardTitle_hr)
        dashboardCardInfo1.bodyIndex = "--"
        dashboardCardInfo1.bodyIndexUnit = getResourcesString(R.string.bpm)
        dashboardCardInfo1.isNew = false
        dashboardCardInfo1.resImg = R.mipmap.dashboard_heart_rate
        dashboardCardInfo1.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo1)

        val dashboardCardInfo2 = DashboardCardInfo()
        dashboardCardInfo2.cardType = getResourcesString(R.string.cardTitle_spo2)
        dashboardCardInfo2.bodyIndex = "--"
        dashboardCardInfo2.bodyIndexUnit = getResourcesString(R.string.percent)
        dashboardCardInfo2.isNew = false
        dashboardCardInfo2.resImg = R.mipmap.dashboard_spo2
        dashboardCardInfo2.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo2)

        val dashboardCardInfo3 = DashboardCardInfo()
        dashboardCardInfo3.cardType = getResourcesString(R.string.cardTitle_sport)
        dashboardCardInfo3.hour = "--"
        dashboardCardInfo3.mins = "--"
        dashboardCardInfo3.isNew = false
        dashboardCardInfo3.resImg = R.mipmap.dashboard_sport
        // This status is a literal, not a resource, so it does not change with the app language.
        // The same holds for "BMI" on the weight card below.
        dashboardCardInfo3.status = "Goal 2h"
        result.add(dashboardCardInfo3)

        val dashboardCardInfo4 = DashboardCardInfo()
        dashboardCardInfo4.cardType = getResourcesString(R.string.cardTitle_weight)
        dashboardCardInfo4.bodyIndex = "--"
        dashboardCardInfo4.bodyIndexUnit = getResourcesString(R.string.weight_kg)
        dashboardCardInfo4.isNew = false
        dashboardCardInfo4.resImg = R.mipmap.dashboard_weight
        dashboardCardInfo4.status = "BMI"
        result.add(dashboardCardInfo4)

        val dashboardCardInfo5 = DashboardCardInfo()
        dashboardCardInfo5.cardType = getResourcesString(R.string.cardTitle_bmi)
        dashboardCardInfo5.bodyIndex = "--"
        // An empty unit rather than a resource, so only the "--" value shows. The safe area card
        // does the same.
        dashboardCardInfo5.bodyIndexUnit = ""
        dashboardCardInfo5.isNew = false
        dashboardCardInfo5.resImg = R.mipmap.dashboard_bmi
        dashboardCardInfo5.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo5)

        val dashboardCardInfo6 = DashboardCardInfo()
        dashboardCardInfo6.cardType = getResourcesString(R.string.cardTitle_bf)
        dashboardCardInfo6.bodyIndex = "--"
        dashboardCardInfo6.bodyIndexUnit = getResourcesString(R.string.percent)
        dashboardCardInfo6.isNew = false
        dashboardCardInfo6.resImg = R.mipmap.dashboard_body_fat
        dashboardCardInfo6.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo6)

        val dashboardCardInfo7 = DashboardCardInfo()
        dashboardCardInfo7.cardType = getResourcesString(R.string.cardTitle_bw)
        dashboardCardInfo7.bodyIndex = "--"
        dashboardCardInfo7.bodyIndexUnit = getResourcesString(R.string.percent)
        dashboardCardInfo7.isNew = false
        dashboardCardInfo7.resImg = R.mipmap.dashboard_body_water
        dashboardCardInfo7.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo7)

        val dashboardCardInfo8 = DashboardCardInfo()
        // Danger zone, safe area and history track use the same bodyIndex layout as the body
        // measurements. All of them use the percent unit except safe area.
        dashboardCardInfo8.cardType = getResourcesString(R.string.danger_zone)
        dashboardCardInfo8.bodyIndex = "--"
        dashboardCardInfo8.bodyIndexUnit = getResourcesString(R.string.percent)
        dashboardCardInfo8.isNew = false
        dashboardCardInfo8.resImg = R.mipmap.dashboard_danger_zone
        dashboardCardInfo8.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo8)

        val dashboardCardInfo9 = DashboardCardInfo()
        dashboardCardInfo9.cardType = getResourcesString(R.string.safe_area)
        dashboardCardInfo9.bodyIndex = "--"
        dashboardCardInfo9.bodyIndexUnit = ""
        dashboardCardInfo9.isNew = false
        dashboardCardInfo9.resImg = R.mipmap.dashboard_safe_area
        dashboardCardInfo9.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo9)

        val dashboardCardInfo10 = DashboardCardInfo()
        dashboardCardInfo10.cardType = getResourcesString(R.string.history_track)
        dashboardCardInfo10.bodyIndex = "--"
        dashboardCardInfo10.bodyIndexUnit = getResourcesString(R.string.percent)
        dashboardCardInfo10.isNew = false
        dashboardCardInfo10.resImg = R.mipmap.dashboard_history_track
        dashboardCardInfo10.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo10)


        return result
    }

    /**
     * Six sample scale readings whose cardVal already holds number and unit together, in place of
     * bodyIndex and bodyIndexUnit.
     */
    private fun getScaleDeviceDashBoard(): List<DashboardCardInfo> {
        val result = ArrayList<DashboardCardInfo>()

        val dashboardCardInfo = DashboardCardInfo()
        dashboardCardInfo.cardType = getResourcesString(R.string.cardTitle_weight)
        dashboardCardInfo.cardVal = "60.5KG"
        // Each card calls currentTimeMillis separately, so the six timestamps can differ by a few
        // milliseconds rather than sharing one instant.
        dashboardCardInfo.dateLong = System.currentTimeMillis()
        dashboardCardInfo.isNew = false
        dashboardCardInfo.resImg = R.mipmap.dashboard_weight
        // The BMI in this status is typed in. It matches the BMI card's cardVal only because both
        // literals read 23.6, so editing one leaves the other out of step.
        dashboardCardInfo.status = "BMI 23.6"
        result.add(dashboardCardInfo)

        val dashboardCardInfo1 = DashboardCardInfo()
        dashboardCardInfo1.cardType = getResourcesString(R.string.cardTitle_bmi)
        dashboardCardInfo1.cardVal = "23.6"
        dashboardCardInfo1.dateLong = System.currentTimeMillis()
        dashboardCardInfo1.isNew = false
        dashboardCardInfo1.resImg = R.mipmap.dashboard_bmi
        dashboardCardInfo1.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo1)

        val dashboardCardInfo2 = DashboardCardInfo()
        dashboardCardInfo2.cardType = getResourcesString(R.string.cardTitle_bf)
        dashboardCardInfo2.cardVal = "16.5%"
        dashboardCardInfo2.dateLong = System.currentTimeMillis()
        dashboardCardInfo2.isNew = false
        dashboardCardInfo2.resImg = R.mipmap.dashboard_body_fat
        dashboardCardInfo2.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo2)

        val dashboardCardInfo3 = DashboardCardInfo()
        dashboardCardInfo3.cardType = getResourcesString(R.string.cardTitle_bmr)
        dashboardCardInfo3.cardVal = "1547Kcal"
        dashboardCardInfo3.dateLong = System.currentTimeMillis()
        dashboardCardInfo3.isNew = false
        dashboardCardInfo3.resImg = R.mipmap.dashboard_bmr
        dashboardCardInfo3.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo3)

        val dashboardCardInfo4 = DashboardCardInfo()
        dashboardCardInfo4.cardType = getResourcesString(R.string.cardTitle_bw)
        dashboardCardInfo4.cardVal = "55.5%"
        dashboardCardInfo4.dateLong = System.currentTimeMillis()
        dashboardCardInfo4.isNew = false
        dashboardCardInfo4.resImg = R.mipmap.dashboard_body_water
        dashboardCardInfo4.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo4)

        val dashboardCardInfo5 = DashboardCardInfo()
        dashboardCardInfo5.cardType = getResourcesString(R.string.cardTitle_mass)
        dashboardCardInfo5.cardVal = "51.5%"
        dashboardCardInfo5.dateLong = System.currentTimeMillis()
        dashboardCardInfo5.isNew = false
        dashboardCardInfo5.resImg = R.mipmap.dashboard_muscle_mass
        dashboardCardInfo5.status = getResourcesString(R.string.cardDesc_standard)
        result.add(dashboardCardInfo5)

        return result
    }

    /**
     * Resolves an id through the resources of the context from ContextHolder, in that context's
     * current configuration. The text is copied into each card when it is built, so cards built
     * before a language change keep the old text.
     */
    private fun getResourcesString(res: Int): String {
        val context: Context =
            ContextHolder.getContext()
        val r: Resources = context.resources

        // Resources.getString throws NotFoundException for an id that is missing from the
        // resources.
        val string = r.getString(res)

        return string
    }

}
